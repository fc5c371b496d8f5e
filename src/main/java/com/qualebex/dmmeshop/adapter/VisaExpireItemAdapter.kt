/*
 * Shows staff with their visa details, one inflated row per entry holding the name, visa number,
 * expiry date, visa company and the visa and employee statuses. getView reuses rows through a
 * ViewHolder kept in the view's tag, and setData fills it from the entry at that position.
 * updateDta swaps the whole list and redraws. There is no filtering, so menu is always the list
 * last passed in.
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
import com.qualebex.dmmeshop.model.VisaExpiredListModelModelStaffList
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class VisaExpireItemAdapter(context: Context, menu: ArrayList<VisaExpiredListModelModelStaffList>) : BaseAdapter() {
    var layoutInflator: LayoutInflater? = null
    var menu = ArrayList<VisaExpiredListModelModelStaffList>()

    var context: Context

    init {
        this.menu = menu
        this.context = context
        layoutInflator = LayoutInflater.from(context)
    }

    /**
     * This stores the given reference, so later changes to that list appear after the next
     * notifyDataSetChanged.
     */
    fun updateDta(menu: ArrayList<VisaExpiredListModelModelStaffList>) {
        this.menu = menu
        notifyDataSetChanged()
    }

    /**
     * The six views are looked up only on first inflation, and a recycled row takes them from tag.
     * setData writes each of them, so no stale value stays.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {


        val vewholder: ViewHolder
        val vi: View?

        if (view == null) {
            vewholder = ViewHolder()

            vi = layoutInflator?.inflate(R.layout.item_visaexpired, parent, false)

            vewholder.textName = vi?.findViewById<View>(R.id.itemvisaexpire_name) as TextView
            vewholder.textVisano = vi?.findViewById<View>(R.id.itemvisaexpire_visano) as TextView
            vewholder.textDate = vi?.findViewById<View>(R.id.itemvisaexpire_date) as TextView
            vewholder.textVisaStatus = vi?.findViewById<View>(R.id.itemvisaexpire_visastatus) as TextView
            vewholder.textCompany = vi?.findViewById<View>(R.id.itemvisaexpire_company) as TextView
            vewholder.textEmployeestatus = vi?.findViewById<View>(R.id.itemvisaexpire_empolyeestatus) as TextView
            vi?.tag = vewholder
        } else {

            vi = view
            vewholder = view.tag as ViewHolder
        }

        //setting data to columns
        val item = getItem(position)
        setData(vewholder, item as VisaExpiredListModelModelStaffList)

        return vi!!
    }

    private fun setData(vewholder: ViewHolder, details: VisaExpiredListModelModelStaffList) {
        if (vewholder.textName != null) {
            vewholder.textName!!.text = details.name
        }

        // For a visit visa, the number field shows a fixed label in place of visa_no.
        if (!details.visit_visa) {
            if (vewholder.textVisano != null) {
                vewholder.textVisano!!.text = details.visa_no
            }
        } else {
            if (vewholder.textVisano != null) {
                vewholder.textVisano!!.text = "In visit visa"
            }
        }

        // TextUtils.isEmpty treats null and an empty string alike; only a present expiry is
        // formatted, otherwise the date view is cleared.
        if (!TextUtils.isEmpty(details.visa_expiry)){
            if (vewholder.textDate != null) {
                vewholder.textDate!!.text = Utils.getDatetoShowFormat(details.visa_expiry)
            }
        } else {
            // The date is cleared because a recycled row may still show the previous entry's date.
            vewholder.textDate?.text = ""
        }

        // Both status lines carry a prefix, so a visa_status of X displays as "Visa : X" and a
        // staff_status of Y as "Employee : Y".
        if (vewholder.textVisaStatus != null) {
            vewholder.textVisaStatus!!.text = "Visa : ${details.visa_status}"
        }

        if (vewholder.textCompany != null) {
            // The safe call gives null text when the entry has no visa company, which leaves the
            // view empty.
            vewholder.textCompany!!.text = details.visa_company?.name
        }

        if (vewholder.textEmployeestatus != null) {
            vewholder.textEmployeestatus!!.text = "Employee : ${details.staff_status}"
        }
    }

    class ViewHolder {
        var textName: TextView? = null
        var textVisano: TextView? = null
        var textDate: TextView? = null
        var textVisaStatus: TextView? = null
        var textCompany: TextView? = null
        var textEmployeestatus: TextView? = null
    }

    override fun getItem(position: Int): Any {
        return menu[position]
    }

    /**
     * The id is the position, the same index that getItem uses into menu.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return menu.size
    }
}
