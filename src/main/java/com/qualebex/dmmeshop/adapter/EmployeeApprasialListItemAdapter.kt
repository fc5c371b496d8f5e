/*
 * Supplies one list row per appraisal record, showing the staff member's name and photo, the
 * company, the status, the points, the appraisal period and the appraisal date. getView inflates
 * item_employeeappraisal only when no recycled view is given, caches the seven TextViews and the
 * ImageView in a ViewHolder set as the view's tag, and passes it with the record to setData.
 * updateDta replaces the list reference and calls notifyDataSetChanged, so the widget rebuilds its
 * rows from the new list.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.EmployeeApprasialListdetails
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class EmployeeApprasialListItemAdapter(var context : Context, var menu : ArrayList<EmployeeApprasialListdetails>)  : BaseAdapter(){

    var layoutInflator : LayoutInflater? = LayoutInflater.from(context);

    /**
     * Caches a row's views so findViewById runs once per inflation, not once per bind.
     */
    class ViewHolder {
        var textstatus : TextView?= null;
        var textName : TextView?= null;
        var textCompany : TextView?= null;
        var textIntervel : TextView?= null;
        var textEmployeestatus : TextView?= null;
        var textRate : TextView?= null;
        var textDate : TextView?= null;
        var imageviewProfile : ImageView? = null;
    }

    /**
     * The new list is held by reference rather than copied, so getCount and getItem read it
     * directly from then on.
     */
    fun updateDta(menu: java.util.ArrayList<EmployeeApprasialListdetails>){

        this.menu=menu;
        notifyDataSetChanged();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView=convertView;

        val vewholder : ViewHolder
        if (convertView==null){
            vewholder= ViewHolder()
            convertView = layoutInflator?.inflate(R.layout.item_employeeappraisal, parent, false);

            vewholder?.textName = convertView?.findViewById(R.id.itemapprasiallistitem_name) as TextView;
            vewholder?.textDate = convertView?.findViewById(R.id.itemapprasiallistitem_date) as TextView
            vewholder?.textstatus = convertView?.findViewById(R.id.itemapprasiallistitem_status_no) as TextView
            vewholder.textCompany = convertView?.findViewById<TextView>(R.id.itemapprasiallistitem_company) as TextView
            vewholder.textEmployeestatus = convertView?.findViewById<TextView>(R.id.itemapprasiallistitem_status) as TextView
            vewholder.textIntervel = convertView?.findViewById<TextView>(R.id.itemapprasiallistitem_intervel) as TextView
            vewholder.textRate = convertView?.findViewById<TextView>(R.id.itemapprasiallistitem_rate) as TextView
            vewholder.imageviewProfile = convertView?.findViewById<ImageView>(R.id.itemapprasiallistitem_profile_image) as ImageView


            convertView?.setTag(vewholder);
        }else{
            vewholder = convertView?.getTag() as ViewHolder;

        }

        var data=getItem(position);
        setData(vewholder, data as EmployeeApprasialListdetails);

        return convertView!!;

    }

    private fun setData(vewholder: ViewHolder, details: EmployeeApprasialListdetails) {

        // The staff member's name goes into the field with the status_no id, while textName gets
        // the record's own name.
        vewholder.textstatus?.text=details.staff?.name;
        vewholder.textCompany?.text=details.company?.name
        vewholder.textEmployeestatus?.text= "Status : ${details.status}"
        vewholder.textName?.text=details.name

        // The points are shown with a percent sign, so 85 becomes "85 %".
        vewholder.textRate?.text="${details.points} %"

        // The period is built when at least one end is set; if only one end is set, the empty end
        // still goes through getDatetoShowFormat3, and its result appears on that side of the "  -
        // ".
        if(!TextUtils.isEmpty(details.date_from) || !TextUtils.isEmpty(details.date_to)) {

           var intervel = Utils.getDatetoShowFormat3(details.date_from) + "  -  " + Utils.getDatetoShowFormat3(details.date_to)
            vewholder.textIntervel?.text= intervel

        } else {
            // Both the period and the date fields are cleared in their else branches so a reused
            // row does not show an earlier record's values.
            vewholder.textIntervel?.text = ""
        }

        if(!TextUtils.isEmpty(details.appraisal_date)) {

            vewholder.textDate?.text = Utils.getDatetoShowFormat(details.appraisal_date);

        } else {
            vewholder.textDate?.text = ""
        }

        // Glide loads the staff image into the profile view. Calling into() on a reused ImageView
        // replaces any earlier load still pending for that view, so an old row's image cannot land
        // late.
        Glide.with(context).load(details.staff?.image).into(vewholder.imageviewProfile)

    }

    override fun getItem(position: Int): Any {

        return menu.get(position);
    }
    /**
     * The id is the position, so ids shift whenever entries are added or removed through
     * updateDta.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong() ;
    }
    override fun getCount(): Int {
        return menu.size
    }
}
