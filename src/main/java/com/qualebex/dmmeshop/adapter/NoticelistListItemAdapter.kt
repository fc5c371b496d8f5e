/*
 * Shows notice-board entries as rows, each with a description, a formatted date and a company
 * name. getView inflates item_noticelist only when no recycled row is offered and keeps its three
 * TextViews in a ViewHolder tagged on the row. setData then fills them from the record at that
 * position. serviceDeatils is the shared list behind getItem and getCount, and updateData replaces
 * it before notifying the view.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.NoticeBoardModelResponseList
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class NoticelistListItemAdapter(
    var context: Context,
    menu: ArrayList<NoticeBoardModelResponseList>
) : BaseAdapter() {

    /**
     * Starts as the constructor list; updateData reassigns it, and getItem and getCount read
     * whichever list is current.
     */
    var serviceDeatils = menu
    var layoutInflator: LayoutInflater? = LayoutInflater.from(context)

    fun updateData(menu: ArrayList<NoticeBoardModelResponseList>) {
        serviceDeatils = menu
        notifyDataSetChanged()
    }

    override fun getView(position: Int, viewParam: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        var view = viewParam
        // New rows get their TextViews looked up once and stored in the tag; recycled rows reuse
        // that holder and skip findViewById.
        if (view == null) {
            viewHolder = ViewHolder()
            view = layoutInflator?.inflate(R.layout.item_noticelist, parent, false)
            viewHolder.textDesc = view?.findViewById(R.id.itemnoticelist_des) as TextView
            viewHolder.textDate = view?.findViewById(R.id.itemnoticelist_date) as TextView
            viewHolder.textCompany = view?.findViewById(R.id.itemnoticelist_company) as TextView

            view?.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }
        (getItem(position) as NoticeBoardModelResponseList).let {
            // Runs for new and recycled rows alike, so every field is rewritten for the current
            // position.
            setData(viewHolder, it)
        }
        return view!!

    }

    private fun setData(viewHolder: ViewHolder, details: NoticeBoardModelResponseList) {
        viewHolder.textDesc?.text = details.description
        // The date goes to Utils.getDatetoShowFormat2 with no empty check, so whatever that helper
        // returns for a blank or null date is shown.
        viewHolder.textDate?.text = Utils.getDatetoShowFormat2(details.date)
        // When company is null the safe call sets null text, which a TextView shows as empty.
        viewHolder.textCompany?.text = details.company?.name

    }

    override fun getItem(position: Int): Any {
        return serviceDeatils[position]
    }

    override fun getItemId(position: Int): Long {
        // Position serves as the id, so ids shift whenever the list is replaced or reordered.
        return position.toLong()
    }

    override fun getCount(): Int {
        return serviceDeatils.size
    }

    class ViewHolder {
        var textCompany: TextView? = null
        var textDate: TextView? = null
        var textDesc: TextView? = null
    }
}
