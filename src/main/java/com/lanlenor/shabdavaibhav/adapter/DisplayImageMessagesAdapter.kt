/*
 * Binds AdminAddImageModel items to item_image_msg rows: Glide loads each image URL with a
 * placeholder, and the row shows the date added plus the like and comment counts. Tapping a row's
 * comment area puts that item's imageuniqueid under "userpushkey" and shows one
 * MessageBottomDialog, which every row shares, through the host activity's fragment manager. Rows
 * are reused through a ViewHolder kept in the view tag.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lanlenor.shabdavaibhav.BottomDialog.MessageBottomDialog
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.bumptech.glide.Glide

class DisplayImageMessagesAdapter(mcontext: Context, resourceId: Int, objects: ArrayList<AdminAddImageModel>) : ArrayAdapter<AdminAddImageModel>(mcontext, resourceId, objects) {

    /**
     * One dialog instance serves every row, and its arguments are replaced on each tap, so it
     * carries the key of the last tapped item.
     */
    val messageBottomDialog = MessageBottomDialog()

    var mcontext: Context = mcontext
    var items: ArrayList<AdminAddImageModel> = ArrayList()

    init {
        this.mcontext = mcontext
        // items is the same list that was handed to ArrayAdapter, so getView reads from the list
        // the adapter counts.
        items = objects
    }

    inner class ViewHolder {
        var displayimage: ImageView? = null

        var displaydate: TextView? = null
        var text_imglike: TextView? = null
        var imgcomment: TextView? = null
        var ll_image_comment: LinearLayout? = null
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v: View? = convertView
        var holder: ViewHolder
        // Any exception while binding is only printed; if it comes after the row view exists, that
        // row is returned partly filled.
        try {
            val mInflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            if (convertView == null) {

                v = mInflater.inflate(R.layout.item_image_msg, null)

                holder = ViewHolder()

                holder.displayimage = v.findViewById(R.id.ivDisplayImage)
                holder.displaydate = v.findViewById(R.id.tvDateTime)
                holder.text_imglike = v.findViewById(R.id.tvLike)
                holder.imgcomment = v.findViewById(R.id.tvComments)
                holder.ll_image_comment = v.findViewById(R.id.ll_image_comment)
                v.tag = holder


            } else {
                holder = v?.tag as ViewHolder
            }

            Glide.with(context).load(items[position].imgUrl).placeholder(R.drawable.placeholder).into(holder.displayimage)

            holder.displaydate?.setText(items[position].dateAndTimeAdded)

            // Prefixing an empty string turns the counts into text for the TextViews.
            holder.text_imglike?.text = "" + items[position].noOfLikes
            holder.imgcomment?.text = "" + items[position].noOfComment
            // The listener is set on every bind, so a recycled row captures the current position
            // rather than its old one.
            holder.ll_image_comment?.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    var bundle: Bundle = Bundle()
                    bundle.putString("userpushkey", items[position].imageuniqueid)

                    Log.i("textuntiqueid", "ID==>" + items[position].imageuniqueid)

                    messageBottomDialog.setArguments(bundle)

                    // The null check always passes, so each tap commits a remove of the dialog
                    // before the isAdded check below; mcontext must be an AppCompatActivity here,
                    // or the cast throws.
                    if (messageBottomDialog != null) {
                        (mcontext as AppCompatActivity).supportFragmentManager.beginTransaction()
                                .remove(messageBottomDialog).commit();
                    }

                    if (!messageBottomDialog.isAdded()) {
                        messageBottomDialog.show((mcontext as AppCompatActivity).supportFragmentManager,
                                messageBottomDialog.tag);
                    }

                }
            })


        } catch (e: Exception) {
            e.printStackTrace()

        }

        return v!!
    }
}
