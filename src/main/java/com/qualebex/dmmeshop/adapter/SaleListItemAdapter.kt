/*
 * Shows one list row per SaleListDetails, read from the menu list that updateDta replaces as a
 * whole. getView inflates item_salelist only when no recycled row is offered, looks up its eight
 * TextViews once into a ViewHolder stored as the row's tag, and then setData fills them from the
 * item at that position. Row ids are just positions, so they change whenever the list is replaced.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.SaleListDetails
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class SaleListItemAdapter(var context: Context, var menu: ArrayList<SaleListDetails>) : BaseAdapter() {
    var layoutInflator: LayoutInflater? = null

    init {
        layoutInflator = LayoutInflater.from(context)
    }

    /**
     * Swaps the reference rather than copying the list; notifyDataSetChanged then makes the widget
     * call getCount and getView again, and without it stale rows would stay on screen.
     */
    fun updateDta(menu: ArrayList<SaleListDetails>) {
        this.menu = menu
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View?
        val viewHolder: ViewHolder
        // A null convertView means there is no row to recycle, so a fresh layout is inflated. A
        // recycled row reuses the holder from its tag, and the cast holds because every row this
        // adapter inflates is given one.
        if (convertView == null) {
            viewHolder = ViewHolder()
            view = layoutInflator?.inflate(R.layout.item_salelist, parent, false)
            viewHolder.textName = view?.findViewById(R.id.item_dailyworkdate_name) as TextView
            viewHolder.textUpdateDate=view?.findViewById(R.id.item_dailyworkdate_date) as TextView
            viewHolder.textAverageSale=view?.findViewById(R.id.item_dailyworkdate_average) as TextView
            viewHolder.textCashSale=view?.findViewById(R.id.item_dailyworkdate_cash) as TextView
            viewHolder.textCardSale=view?.findViewById(R.id.item_dailyworkdate_card) as TextView
            viewHolder.textCreditSale=view?.findViewById(R.id.item_dailyworkdate_credit) as TextView
            viewHolder.textTotalSale=view?.findViewById(R.id.item_dailyworkdate_total) as TextView
            viewHolder.textSaleStatus=view?.findViewById(R.id.item_dailyworkdate_status) as TextView
            view?.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val saleDetails = getItem(position) as SaleListDetails
        setData(viewHolder, saleDetails)

        return view!!
    }

    private fun setData(vewholder: ViewHolder, saledetails: SaleListDetails?) {
        vewholder.textName?.text=saledetails?.company?.name
        // The date goes through Utils.getDatetoShowFormat, while the numeric fields are shown
        // through plain toString with no number formatting.
        vewholder.textUpdateDate?.text=Utils.getDatetoShowFormat(saledetails!!.date)
        vewholder.textAverageSale?.text=saledetails!!.average_sale.toString()
        vewholder.textCashSale?.text=saledetails!!.cash_sales.toString()
        vewholder.textCardSale?.text=saledetails!!.credit_card_sales.toString()
        vewholder.textCreditSale?.text=saledetails!!.credit_sales.toString()
        vewholder.textTotalSale?.text=saledetails!!.total_sale.toString()
        // Kotlin string concatenation turns a null status into the text "Status : null".
        vewholder.textSaleStatus?.text="Status : "+saledetails?.status
    }

    override fun getItem(position: Int): Any {
        return menu[position]
    }

    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    override fun getCount(): Int {

        return menu.size
    }


    /**
     * Keeps the looked-up TextViews for one inflated row so recycling skips findViewById. Its
     * fields are null only until getView assigns them.
     */
    class ViewHolder {
        var textName: TextView?=null
        var textUpdateDate: TextView?=null
        var textAverageSale: TextView?=null
        var textCashSale: TextView?=null
        var textCardSale: TextView?=null
        var textCreditSale: TextView?=null
        var textTotalSale: TextView?=null
        var textSaleStatus: TextView?=null
    }

}
