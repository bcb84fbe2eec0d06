/*
 * Binds a list of CommentModel items to rows of the item_comment layout, showing each item's
 * userComment in one TextView. A row is inflated only when none is recycled, and it keeps a
 * ViewHolder in its tag, so reused rows skip findViewById.
 */
package com.lanlenor.shabdavaibhav.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.CommentModel

/**
 * A null items list throws at construction because of the non-null assertion.
 */
class CommentAdapter(mContext: Context, resourceId: Int, items: List<CommentModel>?) : ArrayAdapter<CommentModel>(mContext, resourceId, items!!) {

    var mContext: Context = mContext

    inner class ViewHolder {
        var txtcomment: TextView? = null
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v: View? = convertView
        val rowItem: CommentModel? = getItem(position)
        val mInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        val holder: ViewHolder

        if (convertView == null) {
            v = mInflater.inflate(R.layout.item_comment, null)
            holder = ViewHolder()


            holder.txtcomment = v.findViewById<TextView>(R.id.tvComments)

            v.tag = holder
        } else {
            holder = v!!.tag as ViewHolder
        }

        // If the row item or its comment is null, the row shows the text "null", since toString on
        // a null value returns that.
        holder.txtcomment?.setText(rowItem?.userComment.toString())



        return v!!
    }

}
