/*
 * Feeds a list view with staff rows showing name, code, visa company name, a status line and a
 * Glide-loaded image. Each row view is inflated once, its child views are cached in a ViewHolder
 * kept as the view's tag, and setData fills them from the item at that position. getFilter matches
 * a query against name or code over orig and swaps menu for the matches, while updateDta replaces
 * the list and restarts filtering from it.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.StaffListModelResponseList

class EmployeeListItemAdapter(
    var context: Context,
    var menu: ArrayList<StaffListModelResponseList>
) : BaseAdapter(), Filterable {
    var layoutInflator: LayoutInflater? = null

    init {
        this.layoutInflator = LayoutInflater.from(context)
    }

    fun updateDta(menu:ArrayList<StaffListModelResponseList>){
        this.menu = menu;
        // The next filter run searches the new list.
        orig = null
        notifyDataSetChanged()
    }

    /**
     * getCount, getItem and getItemId all read menu, which after a filter holds only the matches,
     * so a position indexes the filtered list, not orig.
     */
    override fun getItem(position: Int): Any {
        return menu[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is only the position, so a row's id changes whenever filtering narrows or
        // reorders menu.
        return position.toLong()
    }

    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vewholder: ViewHolder
        var convertView: View? = convertView
        // Only a null convertView is inflated; a recycled view reuses the holder from its tag, so
        // the findViewById lookups run once per row view.
        if (convertView == null) {
            vewholder = ViewHolder()

            // attachToRoot is false so the parent only supplies layout params; the list view
            // attaches the row itself.
            convertView = this.layoutInflator?.inflate(
                R.layout.item_employeelist,
                parent,
                false
            )
            vewholder.textName = convertView?.findViewById<View>(R.id.itememployeelist_name) as TextView
            vewholder.textVisano =
                convertView?.findViewById<View>(R.id.itememployeelist_employeeid) as TextView
            vewholder.textCompany =
                convertView?.findViewById<View>(R.id.itememployeelist_company) as TextView

            vewholder.textEmployeestatus =convertView?.findViewById<View>(R.id.itememployeelist_status) as TextView
            vewholder.image =
                convertView?.findViewById<View>(R.id.itememployeelist_profile_image) as ImageView
            // The else branch casts this tag back to ViewHolder, so every inflated row must get
            // its holder here.
            convertView?.tag = vewholder
        } else {
            vewholder = convertView!!.tag as ViewHolder
        }
        val details = this.getItem(position) as StaffListModelResponseList
        setData(vewholder, details)
        return convertView!!
    }

    class ViewHolder {
        var textName: TextView? = null
        var textVisano: TextView? = null
        var textCompany: TextView? = null
        var textEmployeestatus: TextView? = null
        var image: ImageView? = null
    }

    private fun setData(vewholder: ViewHolder, details: StaffListModelResponseList) {
        vewholder.textName?.text = details.name
        vewholder.textVisano?.text = details.code
        vewholder.textCompany?.text = details.visa_company?.name
        // A staff_status of "Active" shows "Employee : Active"; string concatenation turns a null
        // status into "Employee : null".
        val text = "Employee : "+details.staff_status
        vewholder.textEmployeestatus?.text = text
        // Each bind starts a new Glide request on the reused ImageView, so a recycled row gets the
        // current item's image.
        Glide.with(context)
            .load(details.image)
            .into(vewholder.image!!)
    }


    override fun getCount(): Int {
        return this.menu!!.size
    }

    /**
     * Keeps the unfiltered list between filter runs; null means the next run takes menu as its
     * source.
     */
    var orig: ArrayList<StaffListModelResponseList>? = null

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this on a worker thread and hands the result to publishResults
             * on the UI thread.
             */
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {

                val filterResults = Filter.FilterResults()
                val results = ArrayList<StaffListModelResponseList>()
                // The first filter run after updateDta keeps the current list as orig. Every later
                // run searches that list, so narrowing one query never shrinks what the next query
                // can find.
                if (orig == null)
                    orig = menu
                if (constraint != null) {
                    if (orig != null && orig!!.size > 0) {
                        for (staff in orig!!) {

                            // The match is a case-insensitive substring test on either field:
                            // query "ab" matches name "Abdul" or code "XAB12", and an empty query
                            // matches every staff member.
                            if(staff.name!!.toLowerCase().contains(constraint.toString().toLowerCase()) || staff.code!!.toLowerCase().contains(constraint.toString().toLowerCase())){
                                results.add(staff)
                            }
                        }
                    }
                    filterResults.values = results
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Only menu is replaced; orig still holds the full list, so the next query
                // searches everything again.
                menu = results!!.values as ArrayList<StaffListModelResponseList>
                notifyDataSetChanged()
            }
        }
    }
}
