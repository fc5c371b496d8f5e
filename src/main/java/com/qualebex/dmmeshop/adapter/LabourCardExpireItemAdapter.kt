/*
 * Shows one list row per expired labour card entry held in menu, with name, labour ID, formatted
 * expiry date, visa company name, and labelled staff status and contract type. For each visible
 * position, getView either reuses a recycled row and reads its six TextViews back from the
 * ViewHolder in its tag, or inflates item_labourcard and caches them. setData then binds the row
 * to the item from getItem. updateDta replaces the backing list and notifies the widget, so
 * getCount and getView are queried afresh.
 */
package com.qualebex.dmmeshop.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.LabourCardExpiredListModelStaffList
import com.qualebex.limscafeadmin.utils.Utils

class LabourCardExpireItemAdapter(context: Context, menu: ArrayList<LabourCardExpiredListModelStaffList>) :
    BaseAdapter() {
    var menu: ArrayList<LabourCardExpiredListModelStaffList>
    var context: Context
    var layoutInflator: LayoutInflater? = null

    init {
        this.menu = menu
        this.context = context
        layoutInflator = LayoutInflater.from(context)
    }


    /**
     * Assigns the new list by reference, not as a copy. notifyDataSetChanged forces a redraw even
     * when the same list object is passed back after being changed in place.
     */
    fun updateDta(menu: ArrayList<LabourCardExpiredListModelStaffList>) {
        this.menu = menu
        notifyDataSetChanged()
    }

    @SuppressLint("SuspiciousIndentation", "ViewHolder")
    override fun getView(position: Int, mview: View?, parent: ViewGroup): View {
        var mview = mview
        val holder: ViewHolder
        // Only newly inflated rows do findViewById lookups. Recycled rows skip them and rely on
        // setData setting all six fields, so no text from a previously shown item survives.
        if (mview == null) {
            holder = ViewHolder()
            mview = layoutInflator?.inflate(R.layout.item_labourcard, parent, false)
            holder.textName = mview?.findViewById<View>(R.id.itemlabourcardexpire_name) as TextView
            holder.textlabourno= mview?.findViewById<View>(R.id.itemlabourcardexpire_labourno) as TextView
            holder.textDate= mview?.findViewById<View>(R.id.itemlabourcardexpire_date) as TextView
            holder.textEmployeestatus= mview?.findViewById<View>(R.id.itemlabourcardexpire_empolyeestatus) as TextView
            holder.textCompany= mview?.findViewById<View>(R.id.itemlabourcardexpire_company) as TextView
            holder.textlabourStatus= mview?.findViewById<View>(R.id.itemlabourcardexpire_labourstatus) as TextView

            mview?.tag = holder
        } else {
            // The tag holds a ViewHolder only for rows this adapter inflated, so any other view
            // passed in makes this cast fail.
            holder = mview.tag as ViewHolder
        }

        val labourCard = getItem(position) as LabourCardExpiredListModelStaffList
        setData(holder, labourCard)

        return mview!!

    }

    override fun getItem(position: Int): Any {

        return menu[position]
    }

    /**
     * Row IDs are just positions, so they follow list order rather than identifying a particular
     * staff entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return menu.size
    }

    private fun setData(vewholder: ViewHolder, details: LabourCardExpiredListModelStaffList) {
        vewholder.textName?.text = details.name
        vewholder.textlabourno?.text=details.labour_id
        // Formatting runs only for a non-empty expiry, so null or "" never reaches
        // Utils.getDatetoShowFormat; the date is cleared instead.
        if(!TextUtils.isEmpty(details.labour_expiry)){
            vewholder.textDate?.text=Utils.getDatetoShowFormat(details.labour_expiry)
        } else {
            vewholder.textDate?.text = ""
        }

        vewholder.textCompany?.text=details.visa_company?.name
        vewholder.textEmployeestatus?.text="Employee : "+details.staff_status
        // The contract type and staff status get fixed label prefixes, while the other fields show
        // their raw values.
        vewholder.textlabourStatus?.text="Contract Type : "+details.labout_contract_type

    }




    class ViewHolder {
        var textName: TextView? = null
        var textlabourno: TextView? = null
        var textDate: TextView? = null
        var textEmployeestatus: TextView? = null
        var textCompany: TextView? = null
        var textlabourStatus: TextView? = null


    }
}
