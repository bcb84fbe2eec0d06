/*
 * Binds notification entries to list rows, each showing the entry's message in a single TextView.
 * A recycled row keeps its ViewHolder in the view tag, so the TextView lookup happens only when a
 * row is first inflated.
 */
package com.lanlenor.shabdavaibhav.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.NotificationModel

/**
 * The list is forced non-null, so passing null throws before the adapter exists.
 */
class NotificationAdapter(var mContext:Context, resourceId:Int, items: List<NotificationModel?>?):
    ArrayAdapter<NotificationModel?>(mContext,resourceId,items!!) {

     override fun getView(position:Int,convertView:View?,parent: ViewGroup):View{
         var convertView=convertView
        val item:NotificationModel?=getItem(position)
        val inflater : LayoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val holder:ViewHolder
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_notification,null)
            holder=ViewHolder()
            holder.txt_notification=convertView!!.findViewById<TextView>(R.id.tvNotification)
            convertView.setTag(holder)
        }else{
            holder= convertView.getTag() as NotificationAdapter.ViewHolder
        }
        // The safe calls mean a null item passes null to setText instead of failing.
        holder.txt_notification?.setText(item?.message)
        return convertView!!
    }
    inner class ViewHolder{
        var txt_notification:TextView?=null
    }
}
