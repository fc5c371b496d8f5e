/*
 * Shows one list row per ServiceListDetails and recycles rows through a ViewHolder kept in each
 * view's tag. updateDta swaps the backing list, after which getCount and getItem read the new one.
 * setData writes the formatted request date, the description, the company, a priority label and a
 * state label with a coloured swatch. Priority and state strings are matched exactly, so any value
 * outside the known set falls to a default branch.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.ServiceListDetails
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class ServiceListItemAdapter(var context: Context, var serviceDeatils: ArrayList<ServiceListDetails>) : BaseAdapter() {
    var layoutInflator: LayoutInflater? = null

    init {
        layoutInflator = LayoutInflater.from(context)
    }

    /**
     * Only the reference is replaced; notifyDataSetChanged is what makes the widget redraw, so
     * skipping it would leave stale rows visible.
     */
    fun updateDta(menu: ArrayList<ServiceListDetails>) {
        this.serviceDeatils = menu
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View?
        val viewHolder: ViewHolder
        // Only rows inflated here carry a ViewHolder tag, so the cast in the else branch relies on
        // recycled views coming from this adapter.
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = layoutInflator?.inflate(R.layout.item_servicelist, parent, false)
            viewHolder.textDate = view?.findViewById(R.id.servicelistitem_date) as TextView
            viewHolder.textContent = view?.findViewById(R.id.servicelistitem_content) as TextView
            viewHolder.textCompany=view?.findViewById(R.id.servicelistitem_company) as TextView
            viewHolder.textStatus=view?.findViewById(R.id.servicelistitem_status) as TextView
            viewHolder.textPriority=view?.findViewById(R.id.servicelistitem_priority) as TextView
            viewHolder.viewStatus=view?.findViewById(R.id.servicelistitem_view) as ImageView
            view?.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val serviceDetails = getItem(position) as ServiceListDetails
        setData(viewHolder, serviceDetails)

        return view!!
    }

    private fun setData(vewholder: ViewHolder, details: ServiceListDetails?) {
        vewholder.textDate?.text=Utils.getDatetoShowFormat(details!!.requested_date)
        vewholder.textContent?.text=details?.description
        vewholder.textCompany?.text=details?.company_name
        // Only the exact string "0" counts as normal; null or any other value shows "Priority :
        // High".
        if(details?.priority=="0") {
            vewholder.textPriority?.text = "Priority : Normal"
        }
        else{
            vewholder.textPriority?.text = "Priority : High"
        }
        // Each known state sets both the label and the swatch colour, any other clears them.
        // "approval" and "progress" share R.color.progress, so only their labels differ.
        if(details?.state=="draft") {
            vewholder.textStatus?.text = "To Accept"
            vewholder.viewStatus?.setImageResource(R.color.draft)
        }
        else if(details?.state=="accept") {
            vewholder.textStatus?.text = "Waiting Approval"
            vewholder.viewStatus?.setImageResource(R.color.accept)
        }
        else if(details?.state=="approval") {
            vewholder.textStatus?.text = "Approved"
            vewholder.viewStatus?.setImageResource(R.color.progress)
        }
        else if(details?.state=="progress") {
            vewholder.textStatus?.text = "In Progress"
            vewholder.viewStatus?.setImageResource(R.color.progress)
        }
        else if(details?.state=="done") {
            vewholder.textStatus?.text = "Completed"
            vewholder.viewStatus?.setImageResource(R.color.done)
        }
        else if(details?.state=="reject") {
            vewholder.textStatus?.text = "Rejected"
            vewholder.viewStatus?.setImageResource(R.color.reject)
        }
        else {
            // A recycled row still shows the previous item's label and swatch, so without this
            // reset an unknown state would keep them.
            vewholder.textStatus?.text = ""
            vewholder.viewStatus?.setImageDrawable(null)
        }

    }

    /**
     * Returns Any, so getView casts the result back to ServiceListDetails; a position outside the
     * list throws from the index access.
     */
    override fun getItem(position: Int): Any {
        return serviceDeatils[position]
    }

    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    override fun getCount(): Int {

        return serviceDeatils.size
    }


    /**
     * Caches the five TextViews and the ImageView of one inflated row, so getView on a recycled
     * row does no findViewById lookups.
     */
    class ViewHolder {
        var textDate: TextView?=null
        var textContent: TextView?=null
        var textCompany: TextView?=null
        var textStatus: TextView?=null
        var textPriority: TextView?=null
        var viewStatus: ImageView?=null

    }

}
