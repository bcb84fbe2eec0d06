/*
 * Shows image posts in a RecyclerView, one row per AdminAddImageModel, with the picture loaded by
 * Glide and its date, like count and comment count as text. onCreateViewHolder inflates
 * item_image_msg, and ViewHolder looks up that row's views once. onBindViewHolder then fills those
 * views from imageList at the given position. Tapping a row's comment area puts that image's
 * imageuniqueid under the key "userpushkey" and opens the MessageBottomDialog shared by all rows,
 * through the host activity's fragment manager.
 */
package com.lanlenor.shabdavaibhav.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanlenor.shabdavaibhav.BottomDialog.MessageBottomDialog
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.bumptech.glide.Glide

class DisplayImgAdapter(var mContext: Context, var imageList: ArrayList<AdminAddImageModel>) : RecyclerView.Adapter<DisplayImgAdapter.ViewHolder>() {
    /**
     * One dialog instance serves every row, so each tap replaces its arguments before it is shown.
     */
    private var messageBottomDialog: MessageBottomDialog = MessageBottomDialog()

    override fun getItemCount(): Int {
        return imageList.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var tvLike: TextView = itemView.findViewById(R.id.tvLike)
        var tvComments: TextView = itemView.findViewById(R.id.tvComments)
        var ivImage: ImageView = itemView.findViewById(R.id.ivDisplayImage)
        var llImageComment: LinearLayout = itemView.findViewById(R.id.ll_image_comment)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The placeholder drawable stays visible until the image at imgUrl has loaded into the
        // row.
        Glide.with(mContext).load(imageList[position].imgUrl)
            .placeholder(R.drawable.placeholder)
            .into(holder.ivImage)
        holder.tvDate.text = imageList[position].dateAndTimeAdded.toString()
        holder.tvLike.text = imageList[position].noOfLikes.toString()+""
        holder.tvComments.text = imageList[position].noOfComment.toString()+""
        holder.llImageComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putString("userpushkey", imageList[position].imageuniqueid)
                Log.i("textuntiqueid", "ID==>" + imageList[position].imageuniqueid)
                messageBottomDialog.setArguments(bundle)
                // The context is cast to AppCompatActivity, so the adapter must be created with an
                // activity of that type. The shared dialog is first removed from the fragment
                // manager, then shown only if it is not already added.
                if (messageBottomDialog != null) (mContext as AppCompatActivity).getSupportFragmentManager().beginTransaction()
                    .remove(messageBottomDialog).commit()
                if (!messageBottomDialog.isAdded()) messageBottomDialog.show((mContext as AppCompatActivity).getSupportFragmentManager(), messageBottomDialog.tag)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_image_msg, null)
        return ViewHolder(view)
    }
}
