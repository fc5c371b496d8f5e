/*
 * Backs a list of staff entries, inflating one row per entry with a name, an id and a Glide-loaded
 * profile image, and narrowing the shown rows by a text search. getCount, getItem and getView all
 * read menu, while the filter scans orig, which keeps the unfiltered list. publishResults then
 * swaps menu for the matches. Because updateDta resets orig, a search after new data starts from
 * that data.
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
import com.qualebex.dmmeshop.model.EmployeeListModelResponseStaffList

import java.util.ArrayList

class StaffListItemAdapter(context: Context, menu: ArrayList<EmployeeListModelResponseStaffList>) : BaseAdapter(),
    Filterable {
    var layoutInflator: LayoutInflater? = null
    /**
     * These are the rows shown right now. updateDta and each filter result replace this list, so
     * positions index it and not the full list.
     */
    var menu = ArrayList<EmployeeListModelResponseStaffList>()
    var orig: ArrayList<EmployeeListModelResponseStaffList>? = null

    var context: Context

    init {
        this.menu = menu
        this.context = context
        layoutInflator = LayoutInflater.from(context)
    }

    /**
     * Replaces menu and drops orig, so the next filter run searches the new list.
     */
    fun updateDta(menu: ArrayList<EmployeeListModelResponseStaffList>) {
        this.menu = menu
        orig = null
        notifyDataSetChanged()
    }

    /**
     * A recycled view already carries its ViewHolder in tag, so findViewById runs only when a row
     * is first inflated. setData then writes every field, so no value from the previous row stays.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {


        val vewholder: ViewHolder
        val vi: View?

        if (view == null) {
            vewholder = ViewHolder()

            vi = layoutInflator?.inflate(R.layout.item_employeelist, parent, false)

            vewholder.textName = vi?.findViewById<View>(R.id.itememployeelist_name) as TextView
            vewholder.textVisano = vi?.findViewById<View>(R.id.itememployeelist_employeeid) as TextView
            vewholder.image = vi?.findViewById<View>(R.id.itememployeelist_profile_image) as ImageView
            vi?.tag = vewholder
        } else {

            vi = view
            vewholder = view.tag as ViewHolder
        }

        //setting data to columns
        val item = getItem(position)
        setData(vewholder, item as EmployeeListModelResponseStaffList)

        return vi!!
    }

    private fun setData(vewholder: ViewHolder, details: EmployeeListModelResponseStaffList) {
        if (vewholder.textName != null) {
            vewholder.textName!!.text = details.name
        }
        if (vewholder.textVisano != null) {
            vewholder.textVisano!!.text = details.id.toString()
        }
        // This runs on every bind, so a reused row always gets a load for its current entry's
        // image.
        Glide.with(context).load(details.image).into(vewholder.image!!)

    }

    class ViewHolder {
        var textName: TextView? = null
        var textVisano: TextView? = null
        var image: ImageView? = null
    }



    override fun getItem(position: Int): Any {
        return menu[position]
    }

    /**
     * The id is the position in the current menu, so the same staff entry gets a different id once
     * a filter shortens the list.
     */
    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    override fun getCount(): Int {
        return menu.size
    }

    override fun getFilter(): Filter {
        val filter: Filter = object : Filter() {
            // Android's Filter runs this off the main thread. An empty constraint matches every
            // entry, because contains("") is true, which brings back the full list.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val matches: ArrayList<EmployeeListModelResponseStaffList> =
                    ArrayList<EmployeeListModelResponseStaffList>()
                // orig is captured on the first filter run after updateDta, so every later search
                // scans that full list rather than the already filtered menu.
                if (orig == null) orig = menu
                // Matching ignores case on the name and on the id as text. For example, constraint
                // "12" keeps an entry with id 112, and "an" keeps a name containing "AN".
                if (constraint != null) {
                    if (orig != null && orig!!.size > 0) {
                        for (s in orig!!) {
                            // match on name or id; each entry is added at most once
                            if (s.name!!.toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                s.id.toString().toLowerCase().contains(constraint.toString().toLowerCase())
                            ) matches.add(s)

                        }
                    }
                    results.values = matches

                }
                return results
            }

            // This runs on the main thread with the matches. Assigning a new list to menu leaves
            // orig as it was, so the next search still sees every entry.
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                menu = results.values as ArrayList<EmployeeListModelResponseStaffList>
                notifyDataSetChanged()
            }
        }
        return filter
    }
}
