/*
 * Backs a home-screen grid in which each cell shows a MenuModel's name, icon and background
 * drawable. getView inflates item_homegridmenu only when no recycled view is passed in and caches
 * the text, layout and icon views in a ViewHolder set as the view's tag. setData then applies the
 * model's fields to those cached views, and the count and items come straight from menu.
 */
package com.qualebex.dmmeshop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.MenuModel

class GridMenuAdapter(
    var context: Context,
    var menu: ArrayList<MenuModel>
) : BaseAdapter() {
    var layoutInflator: LayoutInflater? = null

    init {
        this.layoutInflator = LayoutInflater.from(context)
    }

    override fun getItem(position: Int): Any {
        return menu[position]
    }

    /**
     * The id is the position, since MenuModel items carry no id of their own here.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val vewholder: ViewHolder
        var convertView: View? = convertView
        // Inflation and view lookups happen only for a new cell; a recycled cell gets its holder
        // back from the tag.
        if (convertView == null) {
            vewholder = ViewHolder()

            convertView = this.layoutInflator?.inflate(
                R.layout.item_homegridmenu,
                parent,
                false
            )
            vewholder.textViewMenu = convertView?.findViewById<View>(R.id.itemgridmenu_txt) as TextView
            vewholder.relativeLayoutMain =
                convertView?.findViewById<View>(R.id.itemgridmenu_lyt) as RelativeLayout
            vewholder.imageViewIcon =
                convertView?.findViewById<View>(R.id.itemgridmenu_image) as ImageView
            // The else branch depends on this tag being a ViewHolder.
            convertView!!.tag = vewholder
        } else {
            vewholder = convertView!!.tag as ViewHolder
        }
        val details = this.getItem(position) as MenuModel
        setData(vewholder, details)
        return convertView
    }

    class ViewHolder {
        var textViewMenu: TextView? = null
        var relativeLayoutMain: RelativeLayout? = null
        var imageViewIcon: ImageView? = null
    }

    private fun setData(vewholder: ViewHolder?, menuModel: MenuModel) {

        // image is used as the whole cell's background and icon as the ImageView's source, so both
        // must be drawable resource ids.
        vewholder?.relativeLayoutMain?.setBackgroundResource(menuModel.image)
        vewholder?.imageViewIcon?.setImageResource(menuModel.icon)
        vewholder?.textViewMenu?.text = menuModel.name
    }


    override fun getCount(): Int {
        return this.menu!!.size
    }
}
