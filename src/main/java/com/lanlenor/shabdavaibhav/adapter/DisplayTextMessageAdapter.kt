/*
 * Shows text posts through an ArrayAdapter, one row per AdminAddTextModel built from
 * item_text_msg, with the message, date, like count and comment count. getView reuses a recycled
 * row when it is given one, reading the ViewHolder kept in that row's tag. Otherwise it inflates a
 * new row and stores a fresh holder there. Tapping a row's comment area passes that post's
 * textuniqueid under "userpushkey" to a MessageBottomDialog shared by all rows.
 */
package com.lanlenor.shabdavaibhav.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.shabdavaibhav.BottomDialog.MessageBottomDialog
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminAddTextModel

/**
 * items must not be null, because the !! throws a NullPointerException before the adapter is
 * built.
 */
class DisplayTextMessageAdapter(
    mcontext: Context,
    resourceId: Int,
    items: List<AdminAddTextModel>?
) :
    ArrayAdapter<AdminAddTextModel>(mcontext, resourceId, items!!) {

    /*view holder class*/
    inner class ViewHolder {
        var txtmsg: TextView? = null
        var textdate: TextView? = null
        var textlike: TextView? = null
        var txtcomment: TextView? = null
        var ll_comment: LinearLayout? = null
    }

    var mcontext: Context = mcontext

    val messageBottomDialog: MessageBottomDialog = MessageBottomDialog()

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: DisplayTextMessageAdapter.ViewHolder
        var convertView = convertView
        try {

            // rowItem is nullable, so for a null item each field shows the text "null" instead of
            // failing.
            val rowItem = getItem(position)
            val mInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_text_msg, null)
                holder = ViewHolder()
                holder.txtmsg = convertView!!.findViewById<TextView>(R.id.tvMsg)
                holder.textdate = convertView.findViewById<TextView>(R.id.tvDate)
                holder.textlike = convertView.findViewById<TextView>(R.id.tvLike)
                holder.txtcomment = convertView.findViewById<TextView>(R.id.tvComments)
                holder.ll_comment = convertView.findViewById<LinearLayout>(R.id.ll_comment)
                convertView.tag = holder
            } else {
                // A recycled row always carries the holder that was set when it was first
                // inflated, so its views are not looked up again.
                holder = convertView.tag as DisplayTextMessageAdapter.ViewHolder
            }

            holder.txtmsg?.text = rowItem?.text.toString() + ""
            holder.textdate?.text = rowItem?.dateAndTimeAdded.toString() + ""
            holder.textlike?.text = rowItem?.noOfLikes.toString()
            holder.txtcomment?.text = rowItem?.noOfComment.toString()

            holder.ll_comment!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putString("userpushkey", rowItem?.textuniqueid)
                    Log.i("textuntiqueid", "ID==>" + rowItem?.textuniqueid)
                    messageBottomDialog.setArguments(bundle)
                    // This requires mcontext to be an AppCompatActivity. The shared dialog is
                    // removed, then shown with the new key if it is not already attached.
                    if (messageBottomDialog != null) (mcontext as AppCompatActivity).getSupportFragmentManager().beginTransaction()
                        .remove(messageBottomDialog).commit()
                    if (!messageBottomDialog.isAdded()) messageBottomDialog.show(
                        (mcontext as AppCompatActivity).getSupportFragmentManager(),
                        messageBottomDialog.tag
                    )
                }
            })
        }
        catch (e: Exception){
            // Any error while inflating or filling the row is only printed, and the row is
            // returned as it stands.
            e.printStackTrace()
        }


        return convertView!!
    }
}
