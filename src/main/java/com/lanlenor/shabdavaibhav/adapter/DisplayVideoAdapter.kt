/*
 * Fills a list with video entries, one row per AdminAddVideoModel, showing a YouTube thumbnail,
 * the date, like and comment counts, and the title. Recycled rows keep a ViewHolder in their tag.
 * The thumbnail address comes from the video id that the companion helper extracts from the stored
 * URL. Tapping the comment area opens one shared MessageBottomDialog through the host activity's
 * fragment manager, so the context must be an AppCompatActivity.
 */
package com.lanlenor.shabdavaibhav.adapter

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
import com.lanlenor.shabdavaibhav.model.AdminAddVideoModel
import com.bumptech.glide.Glide
import java.util.regex.Pattern

/**
 * The item list is forced non-null before it reaches ArrayAdapter, so passing null throws at
 * construction.
 */
class DisplayVideoAdapter(var mContext: Context, resourceId: Int, items: List<AdminAddVideoModel>?) : ArrayAdapter<AdminAddVideoModel?>(mContext, resourceId, items!!) {
   /**
    * Every row shares this one dialog instance, and each click replaces its arguments before
    * showing it.
    */
   val messageBottomDialog = MessageBottomDialog()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView=convertView
        var holder: ViewHolder
        // Any exception while binding is only printed, and the row view is returned as far as it
        // got.
        try{
            val item= getItem(position)
            val inflater : LayoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Only a fresh row is inflated and has its child views looked up; a recycled row gets
            // its holder back from the tag, so both branches leave holder filled.
            if(convertView==null) {
                convertView= inflater.inflate(R.layout.item_video,null)
                holder=ViewHolder()
                holder.imageview=convertView.findViewById(R.id.imageview)
                holder.txtdate=convertView.findViewById(R.id.tvDate)
                holder.text_videolike=convertView.findViewById(R.id.tvLike)
                holder.video_comment=convertView.findViewById(R.id.tvComment)
                holder.videotitle=convertView.findViewById(R.id.tvVideoTitle)
                holder.ll_video_comment=convertView.findViewById(R.id.ll_video_comment)
                convertView.tag=holder
            }else{
                holder= convertView.tag as ViewHolder
            }

            // The extracted id is spliced into the YouTube image path; for example,
            // youtu.be/abc123 gives img.youtube.com/vi/abc123/0.jpg.
            val thumbnailUrl = "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(item?.videoUrl.toString()) + "/0.jpg"
            Glide.with(context).load(thumbnailUrl).into(holder.imageview);
            holder.txtdate!!.text= item?.dateAndTimeAdded
            holder.text_videolike!!.text=item?.noOfLikes.toString()+""
            holder.video_comment!!.text=item?.noOfComment.toString()+""
            holder.videotitle!!.text=item?.videoTitle
            // The listener is set again on every bind so that a recycled row captures the current
            // item, not the item it showed before.
            holder.ll_video_comment.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    val bundle = Bundle()
                    bundle.putString("userpushkey", item?.videoUniqueId)
                    Log.i("textuntiqueid","ID==>"+item?.videoUniqueId)
                    messageBottomDialog.arguments = bundle
                    if (messageBottomDialog != null) {
                        (mContext as AppCompatActivity).supportFragmentManager.beginTransaction()
                            .remove(messageBottomDialog).commit()
                    }
                    // Showing only when the dialog is not already added keeps the same fragment
                    // from being added twice.
                    if (!messageBottomDialog.isAdded) {
                        messageBottomDialog.show((mContext as AppCompatActivity).supportFragmentManager, messageBottomDialog.tag)
                    }
                }
            })
        }catch (e:Exception){
            e.printStackTrace()
        }
        return convertView!!
    }

    inner class ViewHolder{
        lateinit var imageview: ImageView
        lateinit var txtdate: TextView
        lateinit var text_videolike:TextView
        lateinit var video_comment:TextView
        lateinit var videotitle:TextView
        lateinit var ll_video_comment:LinearLayout
    }

    companion object {
        /**
         * Short youtu.be links return everything after the last slash; other links return the text
         * after watch?v=, /videos/ or embed/, up to the first #, & or ?. For example,
         * watch?v=abc123&t=5 gives abc123, and a URL with neither shape gives null.
         */
        fun getYoutubeVideoIdFromUrl(inUrl: String): String? {
            var inUrl = inUrl
            inUrl = inUrl.replace("&feature=youtu.be", "")
            // Lowercasing is used only for this test; the substring is taken from the original
            // string, so the id keeps its case.
            if (inUrl.toLowerCase().contains("youtu.be")) {
                return inUrl.substring(inUrl.lastIndexOf("/") + 1)
            }
            val pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
            val compiledPattern = Pattern.compile(pattern)
            val matcher = compiledPattern.matcher(inUrl)
            return if (matcher.find()) {
                matcher.group()
            } else {
                null
            }
        }
    }
}
