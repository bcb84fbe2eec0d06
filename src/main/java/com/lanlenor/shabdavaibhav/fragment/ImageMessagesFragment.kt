/*
 * Shows one admin's images from the Firebase Realtime Database table "tbl_image" in a grid, newest
 * day first, and grows the set as the user scrolls. onCreateView runs init to build the dialog,
 * list, adapter, listeners and banner ad. Each onResume clears the list, and getImageData reads
 * the total count and attaches a child listener on the last limitval matching records. Every child
 * delivered is parsed, added, re-sorted and pushed to the adapter. Reaching the grid bottom calls
 * loadMore, which widens the window by ten, clears the list and swaps the listener, while onPause
 * detaches the current listener.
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
import android.widget.GridView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.activity.DisplayImageActivity
import com.lanlenor.shabdavaibhav.adapter.DisplayImageMessagesAdapter
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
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

class ImageMessagesFragment : Fragment() {

    private var imageMsgView: View? = null
    /**
     * Read from a string resource in init, which runs from onCreateView before onResume calls
     * getImageData, so both queries see it set.
     */
    private lateinit var adminid: String
    private var progressDialog: ProgressDialog? = null
    private lateinit var gridView: GridView
    /**
     * Passed to the adapter and indexed by the click handler; it is only cleared and refilled,
     * never reassigned after init.
     */
    private lateinit var imageAddedList: ArrayList<AdminAddImageModel>
    /**
     * Count of every matching record, filled asynchronously by the one-shot query in getImageData;
     * while it is still 0, the scroll check limitval < totalImages blocks loadMore.
     */
    private var totalImages: Long = 0
    /**
     * Size of the limitToLast window: starts at 20, each loadMore adds 10 and nothing resets it,
     * so a resume reattaches with the enlarged window. Example: with 35 images, loads fire at 20
     * (to 30) and at 30 (to 40), then 40 < 35 fails and loading stops.
     */
    private var limitval: Int = 20
    /** The live window query and its listener, removed at onPause and before loadMore replaces it. */
    private var imageQuery: Query? = null
    private var imageListener: ChildEventListener? = null

    private var displayImageMessageAdapter: DisplayImageMessagesAdapter? = null
    private var adLayout: LinearLayout? = null
    private var adView: AdView? = null
    var adRequest: AdRequest? = null

    /**
     * Needs init to have created progressDialog and imageAddedList. Offline it returns before
     * showing the dialog or attaching anything. Two reads use the same filter: a one-shot read for
     * the full count and a live window whose onChildAdded fires once per existing record and again
     * for each later match inside the window.
     */
    @SuppressLint("SimpleDateFormat")
    fun getImageData(){
        try {
            if (!Util.isNetworkAvailable(requireContext())) return
            progressDialog!!.setMessage(resources.getString(R.string.loading))
            // Showing a dialog for a finishing activity would fail, so it is skipped then.
            if (!requireActivity().isFinishing) {
                progressDialog!!.show()
            }

            if (Util.isNetworkAvailable(requireContext())) {
                val firebaseDatabase = FirebaseDatabase.getInstance()
                val databaseReference = firebaseDatabase.reference

                databaseReference.child(Util.DATABASE_NAME).child("tbl_image")
                    .orderByChild("adminUniqueId").equalTo(adminid)
                    .addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            Log.i("TAG",  "onDataChange -> getImageData: "+totalImages)
                            Log.i("TAG",  "onDataChange -> getImageData:"+dataSnapshot.childrenCount)
                            // This count ignores limitval, which is why the scroll check can
                            // compare the window size against it.
                            totalImages=dataSnapshot.childrenCount
                            // No image means no onChildAdded to hide the dialog.
                            if (totalImages == 0L) progressDialog!!.hide()
                        }
                        override fun onCancelled(databaseError: DatabaseError) {
                        }
                    })

            // Every match shares the same adminUniqueId, so Firebase orders the ties by key and
            // limitToLast keeps the limitval records with the greatest keys.
            imageQuery = databaseReference.child(Util.DATABASE_NAME)
                .child("tbl_image").orderByChild("adminUniqueId")
                .equalTo(adminid).limitToLast(limitval)
            imageListener = imageQuery!!.addChildEventListener(object : ChildEventListener {
                    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {

                        // The first child ends the loading state; later calls find the dialog
                        // already hidden.
                        progressDialog!!.hide()
                        try {
                            val model = dataSnapshot.getValue(AdminAddImageModel::class.java)
                            imageAddedList.add(model!!)

                            /** Sorting Data*/
                            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
                            // The model is added before parsing, so an unparseable date still
                            // leaves the image in the list. parse(String) reads from the start and
                            // ignores text after the day-month-year part, so only the calendar day
                            // affects ordering.
                            model.sortingDate = simpleDateFormat.parse(model.dateAndTimeAdded)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // Re-sorting the whole list after each child keeps the order independent
                        // of arrival order; Collections.sort is stable, so images from the same
                        // day keep their arrival order.
                        sortData(imageAddedList)
                        displayImageMessageAdapter?.notifyDataSetChanged()
                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {

                    }

                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {

                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {

                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        // Hides the dialog when the read is refused, for example by database
                        // rules, so the screen does not stay in the loading state.
                        progressDialog!!.hide()
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressDialog() {

        // Uses dismiss rather than hide, and only when the dialog is showing; loadMore's listener
        // calls this.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    fun init() {

        adLayout = imageMsgView?.findViewById(R.id.adlayout)
        progressDialog = ProgressDialog(requireActivity())
        imageAddedList= ArrayList()
        progressDialog!!.setMessage(resources.getString(R.string.loading))
        gridView = imageMsgView!!.findViewById(R.id.gridView)
        // Drives paging: the grid asks for more data only through this listener.
        gridView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // lastIndex equals totalItemCount exactly when the last item is on screen, e.g.
                // first visible 12 plus 8 visible equals 20 items, which triggers a load.
                val lastIndex = firstVisibleItem + visibleItemCount
                // onScroll fires repeatedly while the bottom row is visible. The limitval <
                // totalImages check stops further loads once the window covers every image, and the
                // count check skips the grid that loadMore has just emptied (0 + 0 = 0).
                if (totalItemCount > 0 && lastIndex == totalItemCount&&limitval<totalImages) {
                    loadMore()
                }
            }
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            } 
        })


        adminid = getString(R.string.adminId)

        // Reads imageAddedList at the grid position, so the list order must match what the adapter
        // displays; DisplayImageActivity receives the image under these five extra keys.
        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent(requireActivity(), DisplayImageActivity::class.java)
                intent.putExtra(
                    "imgurl",
                    imageAddedList.get(position).imgUrl
                )
                intent.putExtra(
                    "imageuniqueid",
                    imageAddedList.get(position).imageuniqueid
                )
                intent.putExtra(
                    "datetime",
                    imageAddedList.get(position).dateAndTimeAdded
                )
                intent.putExtra(
                    "noOfLikes",
                    imageAddedList.get(position).noOfLikes
                )
                intent.putExtra(
                    "noOfComment",
                    imageAddedList.get(position).noOfComment
                )
                startActivity(intent)

                if(""== "shabdavaibhav"){
                if (Utils.isNetworkAvailable(requireContext())) {
                    val count = MySharedPref.getString(requireActivity(),MyConstants.COUNT, "0")
                    if (count < "5") {
                    val totalClick = count+"1"
                        MySharedPref.setString(requireContext(), MyConstants.COUNT,totalClick)
                        } else {
                        MySharedPref.setString(requireContext(), MyConstants.COUNT,count)
                        LoadAds.loadInterstitialAds(requireActivity())
                        }
                }
                }else if(""== "gujaratwildlife"){
                    if (Utils.isNetworkAvailable(requireContext())) {
                        val count = MySharedPref.getInt(requireActivity(),MyConstants.COUNT, 0)
                        if (count < 5) {
                            val totalClick = count+1
                            MySharedPref.setInt(requireContext(), MyConstants.COUNT,totalClick)
                        } else {
                            MySharedPref.setInt(requireContext(), MyConstants.COUNT,count)
                            LoadAds.loadInterstitialAds(requireActivity())
                        }
                    }

                }

            }
        }



        // The listeners only mutate imageAddedList and call notifyDataSetChanged on this adapter
        // to refresh the grid.
        displayImageMessageAdapter = DisplayImageMessagesAdapter(
            requireContext(), R.layout.item_image_msg,
            imageAddedList
        )
        gridView.adapter = displayImageMessageAdapter

        /* ad view*/
        adView = imageMsgView!!.findViewById(R.id.adView)
        // One banner request is built and loaded each time the view is created.
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)
        adView!!.visibility = View.VISIBLE
    }
    /**
     * Widens the window by ten and reloads it from scratch, since the new listener delivers every
     * record in the window, including those already shown.
     */
    fun loadMore() {
        try {
            limitval = limitval+ 10
            if (!Util.isNetworkAvailable(requireContext())) return
           // Clearing before the new listener attaches keeps each record in the list once.
           if(imageAddedList !=null){imageAddedList.clear()}

            // showProgressDialog recreates the dialog if it is missing, so this path does not
            // depend on init's dialog.
            showProgressDialog()
            val firebaseDatabase = FirebaseDatabase.getInstance()
            val databaseReference = firebaseDatabase.reference

            // The narrower window's listener would deliver new images a second time.
            imageListener?.let { imageQuery?.removeEventListener(it) }
            // Stored so onPause and the next loadMore can detach this listener.
            imageQuery = databaseReference.child(Util.DATABASE_NAME)
                .child("tbl_image").orderByChild("adminUniqueId")
                .equalTo(adminid).limitToLast(limitval)
            imageListener = imageQuery!!.addChildEventListener(object : ChildEventListener {
                    @SuppressLint("SimpleDateFormat")
                    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                        hideProgressDialog()
                        val model = dataSnapshot.getValue(AdminAddImageModel::class.java)
                        imageAddedList.add(model!!)
                        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")

                        try {
                            // The template turns a null dateAndTimeAdded into the text "null",
                            // which fails to parse and is caught below.
                            model.sortingDate =
                                simpleDateFormat.parse("${model.dateAndTimeAdded}")
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }

                        sortData(imageAddedList)
                        displayImageMessageAdapter?.notifyDataSetChanged()

                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {

                    }

                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {

                    }

                    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {

                    }

                    override fun onCancelled(databaseError: DatabaseError) {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        imageMsgView = inflater.inflate(R.layout.fragment_image_messages, container, false)
        // init looks up views inside imageMsgView, so it must run after inflation.
        init()


        return imageMsgView
    }

    override fun onResume() {
        super.onResume()
        // onPause detached the listener and getImageData attaches a new one that delivers the
        // whole window again, so the old contents are dropped first.
        if(imageAddedList !=null){imageAddedList.clear()}
        getImageData()
    }

    override fun onPause() {
        super.onPause()
        // Stops list updates while the fragment is paused; the one-shot count read needs no
        // removal.
        imageListener?.let { imageQuery?.removeEventListener(it) }
    }

    fun showProgressDialog() {
        // Lazily creates an indeterminate dialog when none exists yet.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext())
            progressDialog!!.setMessage(resources.getString(R.string.loading))
            progressDialog!!.isIndeterminate = true
        }
        progressDialog!!.show()
    }
    /**
     * Sorts the given list in place; callers pass imageAddedList and then notify the adapter.
     */
    fun sortData(imageList: ArrayList<AdminAddImageModel>?) {
        // Sorts in descending order of sortingDate, newest first, by comparing rhs against lhs.
        // Items whose date did not parse (null sortingDate) come last.
        Collections.sort(imageList, Comparator<AdminAddImageModel> { lhs, rhs -> compareValues(rhs.sortingDate, lhs.sortingDate) })

    }
}
