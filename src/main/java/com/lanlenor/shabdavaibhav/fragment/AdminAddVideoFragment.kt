/*
 * Admin form that takes a YouTube link and a title and saves them as a new video record in the
 * Firebase Realtime Database. onCreateView inflates the layout and then calls init, which wires
 * the button and sets up the uploader id and the database reference. Each button click runs
 * AddVideoLink, which validates the link, writes the record and shows a toast with the result.
 */
package com.lanlenor.shabdavaibhav.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminAddVideoModel
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.util.regex.Pattern

class AdminAddVideoFragment : Fragment(), View.OnClickListener {
    private var addVideoView: View? = null
    private var btnAddVideo: Button? = null
    private var rootRef: DatabaseReference? = null
    private var tableRef: DatabaseReference? = null
    private var likeref: DatabaseReference? = null
    private var uniqueid: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init reads addVideoView, so it must be assigned before init runs.
        addVideoView = inflater.inflate(R.layout.fragment_admin_add_video, container, false)
        init()
        return addVideoView
    }

    fun AddVideoLink() {
        val videolink: String = requireView().findViewById<EditText>(R.id.etVideoLink).text.toString().trim { it <= ' ' }
        val videotitle: String = requireView().findViewById<EditText>(R.id.etVideoTitle).text.toString().trim { it <= ' ' }
        val msg:Toast
        // Accepts youtube.com/watch?v= and youtu.be/ links, optionally with scheme and www./m. prefix
        val matches=Pattern.matches("^(http(s)??\\:\\/\\/)?((www\\.)|(m\\.))?((youtube\\.com\\/watch\\?v=)|(youtu.be\\/))([a-zA-Z0-9\\-_])+",videolink)
        println("matches ::::"+matches)
        if(!TextUtils.isEmpty(videolink) && Pattern.matches("^(http(s)??\\:\\/\\/)?((www\\.)|(m\\.))?((youtube\\.com\\/watch\\?v=)|(youtu.be\\/))([a-zA-Z0-9\\-_])+",videolink)){
            val videoModel= AdminAddVideoModel(uniqueid,videolink,
                Util.FindCurrentTime(),
                Util.FindCurrentTime(),videotitle,0,0,null)
            // push() creates a new unique child key. The model records that key, and the record is
            // then stored under it.
            videoModel.videoUniqueId=tableRef?.push()?.key
            tableRef?.child(videoModel.videoUniqueId.toString())?.setValue(videoModel)
            // The fields are cleared only after a successful save, so invalid input stays on
            // screen to be corrected.
            requireView().findViewById<EditText>(R.id.etVideoTitle).setText("")
            requireView().findViewById<EditText>(R.id.etVideoLink).setText("")
            msg=Toast.makeText(activity, R.string.recordadded, Toast.LENGTH_LONG)
        }
        else{
            msg=Toast.makeText(activity,getString(R.string.plase_enter_valid_youtube_url), Toast.LENGTH_LONG)
        }
        msg.show()
    }

    fun init() {
        btnAddVideo = addVideoView!!.findViewById<Button>(R.id.btnAddVideo)
        btnAddVideo?.setOnClickListener(this)
        // Falls back to the adminId string resource when no "uniqueid" preference has been saved.
        uniqueid=activity!!.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE).getString(
            "uniqueid",
            getString(R.string.adminId)
        )
        rootRef= FirebaseDatabase.getInstance().reference
        tableRef=rootRef!!.child(Util.DATABASE_NAME).child("tbl_video")
    }

    override fun onClick(view: View) {
        // Only btnAddVideo has a case, so clicks from any other view do nothing.
        when (view.id) {
             R.id.btnAddVideo->{
                 AddVideoLink()
             }
        }
    }

}
