/*
 * Supplies one list row per staff entry in the held list, showing the name, Emirates ID, expiry
 * date, visa company name and staff status. getView inflates item_emirateidexpired only when no
 * recycled view is passed in, caches its TextViews in a ViewHolder kept as the view's tag, and
 * then calls setData to write the entry's fields into them. updateDta swaps the whole list and
 * calls notifyDataSetChanged, so the widget asks again for getCount and getView.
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
import com.qualebex.dmmeshop.model.EmirateidExpiredListModelStaffList
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class EmirateIdExpireItemAdapter (var context : Context, var menu : ArrayList<EmirateidExpiredListModelStaffList>) : BaseAdapter(){

    var layoutInflator : LayoutInflater? = LayoutInflater.from(context);

    /**
     * Holds a row's TextViews, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
       var textName : TextView?= null;
        var textEmarites : TextView?= null;
        var textDate : TextView?= null;
        var textCompany : TextView?= null;
        var textEmployeestatus : TextView?= null;
    }

    /**
     * Keeps a reference to the passed list instead of copying its entries, so later edits to that
     * list show up on the next redraw.
     */
    fun updateDta(menu: ArrayList<EmirateidExpiredListModelStaffList>){

        this.menu=menu;
        notifyDataSetChanged();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView=convertView;

        val vewholder : ViewHolder
        if (convertView==null){
            vewholder= ViewHolder()
            convertView = layoutInflator?.inflate(R.layout.item_emirateidexpired, parent, false);

            vewholder?.textName = convertView?.findViewById(R.id.itemeemirateexpire_name) as TextView;
            vewholder?.textDate = convertView?.findViewById(R.id.itemeemirateexpire_date) as TextView
            vewholder?.textEmarites = convertView?.findViewById(R.id.itememirateexpire_emirateid) as TextView
            vewholder.textCompany = convertView?.findViewById(R.id.itememirateexpire_company) as TextView
            vewholder.textEmployeestatus = convertView?.findViewById(R.id.itememirateexpire_employee) as TextView

            convertView?.setTag(vewholder);
        }else{
            // A recycled view was returned by an earlier call here, so its tag is the ViewHolder
            // stored when it was inflated.
            vewholder = convertView?.getTag() as ViewHolder;

        }

        var data=getItem(position);
        setData(vewholder, data as EmirateidExpiredListModelStaffList);

        return convertView!!;

    }

    private fun setData(vewholder: ViewHolder, data: EmirateidExpiredListModelStaffList) {
        vewholder.textName?.text=data.name;

        // A null or empty expiry is not sent to the formatter, and the field is cleared so a
        // reused row does not keep the previous entry's date.
        if(!TextUtils.isEmpty(data.emirates_expiry)){
            vewholder?.textDate?.text = Utils.getDatetoShowFormat(data.emirates_expiry);
        } else {
            vewholder?.textDate?.text = ""
        }
        vewholder?.textEmarites?.text=data.emirates_id;
        // With no visa_company the ?. call yields null, and the TextView shows nothing.
        vewholder?.textCompany?.text=data.visa_company?.name;

        // For example, staff_status "Active" is shown as "Employee : Active".
        vewholder?.textEmployeestatus?.text = "Employee : ${data.staff_status}"

    }

    override fun getItem(position: Int): Any {
        return menu.get(position);
    }
    /**
     * The id is the position, so an entry's id changes whenever its position changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong() ;
    }
    override fun getCount(): Int {
        return menu.size
    }
}
