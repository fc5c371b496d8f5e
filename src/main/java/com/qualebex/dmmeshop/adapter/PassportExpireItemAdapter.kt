/*
 * Shows staff passport-expiry records as rows of six text fields: name, passport number, expiry
 * date, passport status, company and employee status. getView inflates item_passportexpire only
 * for a new row and caches its TextViews in a ViewHolder kept as the row tag; recycled rows reuse
 * the holder. setData then binds the record at that position. The list held in menu is the shared
 * state for getItem and getCount, and updateDta swaps it and calls notifyDataSetChanged to trigger
 * a redraw.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.PassportExpiredListModelStaffList
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class PassportExpireItemAdapter(
    var context: Context,
    var menu: ArrayList<PassportExpiredListModelStaffList>
) : BaseAdapter() {

    var layoutInflator: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Stores the given list reference as is, so changes later made through it affect what the
     * adapter returns.
     */
    fun updateDta(menu: ArrayList<PassportExpiredListModelStaffList>) {
        this.menu = menu
        notifyDataSetChanged()
    }

    override fun getView(position: Int, viewParam: View?, parent: ViewGroup): View {
        val viewHolder:ViewHolder
        var view = viewParam
        // All six lookups happen only here, when the row is first inflated; the tag set below is
        // what the else branch casts back.
        if (view == null) {
            viewHolder = ViewHolder()
            view = layoutInflator?.inflate(R.layout.item_passportexpire, parent, false)
            viewHolder.textName = view?.findViewById(R.id.itempassportexpire_name) as TextView
            viewHolder.textPassportno = view?.findViewById(R.id.itempassportexpire_passportno) as TextView
            viewHolder.textDate = view?.findViewById(R.id.itempassportexpire_date) as TextView
            viewHolder.textPassportStatus = view?.findViewById(R.id.itempassportexpire_passportstatus) as TextView
            viewHolder.textCompany = view?.findViewById(R.id.itempassportexpire_company) as TextView
            viewHolder.textEmployeestatus = view?.findViewById(R.id.itempassportexpire_empolyeestatus) as TextView

            view?.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }
         (getItem(position) as PassportExpiredListModelStaffList).let {
            // Binding happens on every call, so stale values from a reused row are replaced.
            setData(viewHolder,it)
        }
        return view!!

    }

    private fun setData(vewholder: ViewHolder, details: PassportExpiredListModelStaffList) {
            vewholder.textName?.text = details.name
            vewholder.textPassportno?.text = details.passport_no
            // passport_expiry is passed to the formatter unchecked, so its result for a null or
            // empty date is what the row shows.
            vewholder.textDate?.text = Utils.getDatetoShowFormat(details.passport_expiry)
            // Both status lines carry a label prefix; a null status is rendered by templating as
            // the text "null".
            vewholder.textPassportStatus?.text = "Passport : ${details.passport_status}"
            // A null visa_company yields null text, which the TextView shows as empty.
            vewholder.textCompany?.text = details.visa_company?.name
            vewholder.textEmployeestatus?.text = "Employee : ${details.staff_status}"

    }

    override fun getItem(position: Int): Any {
        // Returns the record as Any; getView casts it back to PassportExpiredListModelStaffList.
        return menu[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so it does not follow a record across list updates.
        return position.toLong()
    }

    override fun getCount(): Int {
        return menu.size
    }

    /**
     * Caches one row's TextViews; each field stays null until getView fills it on inflation.
     */
    class ViewHolder {
        var textName: TextView? = null
        var textPassportno: TextView? = null
        var textDate: TextView? = null
        var textPassportStatus: TextView? = null
        var textCompany: TextView? = null
        var textEmployeestatus: TextView? = null
    }
}
