/*
 * Shows staff licence-expiry records as rows in an AdapterView. getView inflates
 * item_licenceexpired only when no row is offered for reuse, caches its five TextViews in a
 * ViewHolder stored as the row's tag, and then has setData copy one record into them. The list
 * held in menu is the only data source for getItem and getCount. updateDta swaps that list and
 * calls notifyDataSetChanged, so the view asks for counts and rows again.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.LicenceExpiredListModelStaffList
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class LicenceExpireItemAdapter(
    var context: Context,
    var menu: ArrayList<LicenceExpiredListModelStaffList>
) : BaseAdapter() {

    var layoutInflator: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes made through
     * that list are what getCount and getItem read.
     */
    fun updateDta(menu: ArrayList<LicenceExpiredListModelStaffList>) {
        this.menu = menu
        notifyDataSetChanged()
    }

    override fun getView(position: Int, viewParam: View?, parent: ViewGroup): View {
        val viewHolder:ViewHolder
        var view = viewParam
        // A null viewParam means there is no recycled row, so the layout is inflated and the
        // findViewById lookups run once; a reused row takes its holder from the tag instead.
        if (view == null) {
            viewHolder = ViewHolder()
            view = layoutInflator?.inflate(R.layout.item_licenceexpired, parent, false)
            viewHolder.textName = view?.findViewById(R.id.itemlicenceexpire_name) as TextView
            viewHolder.textDate = view?.findViewById(R.id.itemlicenceexpire_date) as TextView
            viewHolder.textLicenceId = view?.findViewById(R.id.itemlicenceexpire_licenceid) as TextView
            viewHolder.textCompany = view?.findViewById(R.id.itemlicenceexpire_company) as TextView
            viewHolder.textEmployeestatus = view?.findViewById(R.id.itemlicenceexpire_employee) as TextView

            // The else branch casts the tag back to ViewHolder, so every row built here must carry
            // one.
            view?.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }
         (getItem(position) as LicenceExpiredListModelStaffList).let {
            // Binding runs on both branches, so a recycled row is fully overwritten with this
            // position's record.
            setData(viewHolder,it)
        }
        return view!!

    }

    private fun setData(vewholder: ViewHolder, details: LicenceExpiredListModelStaffList) {
            vewholder.textName?.text = details.name
            // TextUtils.isEmpty is true for both null and "", so such expiry dates never reach the
            // formatter. Setting "" explicitly also clears a date left over from the row's
            // previous record.
            if(!TextUtils.isEmpty(details.license_expiry)) {
                vewholder.textDate?.text = Utils.getDatetoShowFormat(details.license_expiry)
            } else {
                vewholder.textDate?.text = ""
            }
            vewholder.textLicenceId?.text = details?.license_id
            vewholder.textCompany?.text = details.visa_company?.name
            // String templating renders a null staff_status as "Employee : null".
            vewholder.textEmployeestatus?.text = "Employee : ${details.staff_status}"
    }

    override fun getItem(position: Int): Any {
        // Returns the record untyped; getView casts it back. An out-of-range position throws from
        // ArrayList.
        return menu[position]
    }

    override fun getItemId(position: Int): Long {
        // The position is used as the id, so ids follow list order and change when updateDta
        // supplies a reordered list.
        return position.toLong()
    }

    override fun getCount(): Int {
        return menu.size
    }

    class ViewHolder {
        var textName: TextView? = null
        var textLicenceId: TextView? = null
        var textDate: TextView? = null
        var textCompany: TextView? = null
        var textEmployeestatus: TextView? = null
    }
}
