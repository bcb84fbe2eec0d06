/*
 * Shows the videos in the Realtime Database whose adminUniqueId equals the app's admin id, newest
 * first, and opens a YouTube player for the tapped one. onCreateView inflates the layout and calls
 * init, which wires up the list, the tap handler and a banner ad. onResume clears the list and
 * calls getVideo, and onPause detaches the child listener. getVideo and loadmore share
 * addVideoList, limitval and the videoQuery/videoListener pair: each attaches a child listener to
 * a limitToLast window, and every child it delivers is parsed, added, re-sorted and shown through
 * a new adapter. A tap also counts toward an interstitial ad, using a counter kept in shared
 * preferences.
 */
package com.lanlenor.shabdavaibhav.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.activity.PlayYoutubeVideoActivity
import com.lanlenor.shabdavaibhav.adapter.DisplayVideoAdapter
import com.lanlenor.shabdavaibhav.model.AdminAddVideoModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.regex.Matcher
import java.util.regex.Pattern

class VideoMessagesFragment : Fragment() {

    private lateinit var listview: ListView
    /**
     * Backing list for every adapter built here; a tap looks up its video by the clicked position
     * in this list.
     */
    private lateinit var addVideoList: ArrayList<AdminAddVideoModel>
    private lateinit var displayVideoAdapter: DisplayVideoAdapter
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from a string resource in init; a video matches when its adminUniqueId equals this
     * value.
     */
    private var adminid: String? = null
    private var videoView: View? = null
    var adRequest: AdRequest? = null
    /** The live window query and its listener, removed at onPause and before loadmore replaces it. */
    private var videoQuery: Query? = null
    private var videoListener: ChildEventListener? = null

    /**
     * Does nothing without a network, so after onResume has cleared the list it stays empty. With
     * a network it shows the loading dialog and attaches two listeners to the same window query: a
     * one-shot value listener that only hides the dialog, and the child listener kept in
     * videoListener that fills the list.
     */
    private fun getVideo() {
        if (Util.isNetworkAvailable(activity!!)) {
            progressDialog?.setMessage(resources.getString(R.string.loading))
            progressDialog?.show()

            if (Util.isNetworkAvailable(activity!!)) {
                // The window is the last limitval matching children. limitval is not reset, so a
                // resume after loadmore queries the enlarged window.
                videoQuery = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
                    .child("tbl_video").orderByChild("adminUniqueId").equalTo(adminid).limitToLast(limitval)
                // With no matching video no onChildAdded comes to hide the dialog.
                videoQuery!!.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) { if (dataSnapshot.childrenCount == 0L) progressDialog?.hide() }
                    override fun onCancelled(databaseError: DatabaseError) { progressDialog?.hide() }
                })
                // The child listener first replays every child already in the window, one call
                // each, then reports later additions. Only additions are handled, so edits and
                // deletions on the server show up only after the next re-query.
                videoListener = videoQuery!!.addChildEventListener(object :
                    ChildEventListener {

                    @SuppressLint("SimpleDateFormat")
                    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                        progressDialog?.hide()
                        val videoModel = dataSnapshot.getValue(AdminAddVideoModel::class.java)!!
                        addVideoList.add(videoModel)
                        // Only the leading dd-MM-yyyy part is read and any text after it is
                        // ignored, so order is by day only; "05-03-2021" becomes 5 March 2021.
                        // Text that does not start with this pattern throws, and sortingDate keeps
                        // its previous value.
                        val dateFormat = SimpleDateFormat("dd-MM-yyyy")
                        try {
                            videoModel.sortingDate = dateFormat.parse(videoModel.dateAndTimeAdded.toString())
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // Each arrival re-sorts the whole list and builds a fresh adapter, so a
                        // window of 20 videos means 20 sorts and 20 adapter swaps.
                        sortData(addVideoList)
                        // Callbacks can arrive after the fragment has left its activity; the list
                        // still grows then, but no adapter is built.
                        if (activity != null) {
                            displayVideoAdapter = DisplayVideoAdapter(activity!!, R.layout.item_video, addVideoList)
                            listview.adapter = displayVideoAdapter
                        }
                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {}

                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {}

                    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}

                    override fun onCancelled(databaseError: DatabaseError) {}
                })

                // load more items whenever the scroll state changes
                listview.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(absListView: AbsListView, i: Int, i1: Int, i2: Int) {

                    }

                    override fun onScrollStateChanged(absListView: AbsListView, i: Int) {
                        loadmore()
                    }
                })

                // replaces the listener above with one that does nothing
                listview.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(absListView: AbsListView, i: Int, i1: Int, i2: Int) {}

                    override fun onScrollStateChanged(absListView: AbsListView, i: Int) {

                    }
                })
            }

        }
    }

    /**
     * Returns the 11-character YouTube id, or an empty string when the URL is null, blank, does
     * not start with "http", does not match, or yields an id of another length.
     */
    fun getYoutubeVideoId(youtubeUrl: String?): String? {
        var video_id: String? = ""
        if (youtubeUrl != null && youtubeUrl.trim { it <= ' ' }.isNotEmpty() && youtubeUrl.startsWith("http")) {
            val expression =
                "^.*((youtu.be" + "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*"
            val compiledPattern: Pattern =
                Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
            val matcher: Matcher = compiledPattern.matcher(youtubeUrl)
            if (matcher.matches()) {
                video_id = matcher.group(7)
                if (video_id?.length != 11) video_id = ""
            } else {
                video_id = "";
            }
        }
        return video_id
    }

    private var adView: AdView? = null
    /**
     * Must run after videoView is inflated and before onResume, because getVideo and its callbacks
     * use the list, the dialog and the admin id created here.
     */
    fun init() {


        progressDialog = ProgressDialog(activity)
        addVideoList = ArrayList()
        adminid = getString(R.string.adminId)
        progressDialog?.setMessage(resources.getString(R.string.loading))
        listview = videoView!!.findViewById(R.id.listview)
        // Passes the tapped video's id and counters to PlayYoutubeVideoActivity; an unrecognised
        // URL gives an empty videoid extra.
        listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val videoUrl = addVideoList[position].videoUrl
                val videoId = getYoutubeVideoId(videoUrl).toString()
                val intent = Intent(activity, PlayYoutubeVideoActivity::class.java)
                intent.putExtra("videoid", videoId)
                intent.putExtra("uniqueid", addVideoList[position].videoUniqueId)
                intent.putExtra("datetime", addVideoList[position].dateAndTimeAdded)
                intent.putExtra("noOfLikes", addVideoList[position].noOfLikes)
                intent.putExtra("noOfComment", addVideoList[position].noOfComment)
                startActivity(intent)

                // The flavour is shabdavaibhav, so only this branch runs.
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(context!!)) {
                        // The counter is stored and compared as a string. This handler only moves
                        // it from "0" up to "5", so string order agrees with number order here.
                        // The first five taps raise it from 0 to 5, and from the sixth tap on each
                        // tap keeps it at "5" and loads an interstitial.
                        val count = MySharedPref.getString(context, MyConstants.COUNT, "0")
                        if (count < "5") {
                            MySharedPref.setString(
                                context,
                                MyConstants.COUNT,
                                ((count.toIntOrNull() ?: 0) + 1).toString()
                            )
                        } else {
                            MySharedPref.setString(context, MyConstants.COUNT, "$count")
                            LoadAds.loadInterstitialAds(context!!)
                        }
                    }
                } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(context!!)) {
                        // Same rule with an int: taps one to five count up, and each later tap
                        // loads an interstitial.
                        val counts = MySharedPref.getInt(context, MyConstants.COUNT, 0)
                        if (counts < 5) {
                            MySharedPref.setInt(context, MyConstants.COUNT, counts + 1)
                        } else {
                            MySharedPref.setInt(context, MyConstants.COUNT, counts)
                            LoadAds.loadInterstitialAds(context!!)
                        }
                    }
                }
            }
        }

        // The banner is made visible right after loadAd is called, without waiting for the ad to
        // arrive.
        adView = videoView!!.findViewById<AdView>(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)
        adView!!.visibility = View.VISIBLE
    }

    /**
     * Size of the query window: 20 at first, raised by 20 on each loadmore and never lowered, so
     * it also sets the window getVideo uses on later resumes.
     */
    private var limitval = 20
    /**
     * Re-queries the larger window from scratch. The list is cleared and the old listener removed
     * because the new child listener replays every child in the window, including those already
     * shown. No dialog is shown here.
     */
    fun loadmore() {
        // 20 becomes 40 on the first call and 60 on the second; the window grows even when there
        // is no network.
        limitval = limitval + 20
        if (Util.isNetworkAvailable(activity!!)) {
            addVideoList.clear()
            // The narrower window's listener would deliver new videos a second time.
            videoListener?.let { videoQuery?.removeEventListener(it) }
            videoQuery = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
                .child("tbl_video").orderByChild("adminUniqueId").equalTo(adminid).limitToLast(
                    limitval
                ).apply {

                    Log.i("data", "check==>$this")
                }
            videoListener = videoQuery!!.addChildEventListener(object : ChildEventListener {

                    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                        Log.i("data", "value===>" + dataSnapshot.child("adminUniqueId"))

                        val videoModel = dataSnapshot.getValue(AdminAddVideoModel::class.java)!!
                        addVideoList.add(videoModel)
                        val dateFormat = SimpleDateFormat("dd-MM-yyyy")
                        try {
                            videoModel.sortingDate = dateFormat.parse(videoModel.dateAndTimeAdded)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        Log.i("arrayList", "Date==>" + videoModel.sortingDate)

                        sortData(addVideoList)
                        displayVideoAdapter = DisplayVideoAdapter(activity!!, R.layout.item_video, addVideoList)
                        listview.adapter = displayVideoAdapter
                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {}

                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {}

                    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        videoView = inflater.inflate(R.layout.fragment_video_messages, container, false)
        // init reads its views from videoView, so it has to come after the inflate.
        init()
        return videoView
    }

    override fun onResume() {
        super.onResume()
        // The child listener attached in getVideo replays every child in the window, so without
        // this clear a return to the fragment would list each video twice.
        addVideoList.clear()
        getVideo()
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here stops callbacks while the fragment is paused and keeps
        // onResume from stacking a second listener on the same data.
        videoListener?.let { videoQuery?.removeEventListener(it) }
    }



    // newest first
    fun sortData(mlist: ArrayList<AdminAddVideoModel>?){
        // Sorts in place from newest to oldest sortingDate; entries whose date did not parse
        // (null sortingDate) come last.
        Collections.sort(mlist) { p1, p2 -> compareValues(p2.sortingDate, p1.sortingDate) }

    }
}
