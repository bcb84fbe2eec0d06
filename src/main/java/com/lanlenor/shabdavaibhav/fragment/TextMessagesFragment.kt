/*
 * Shows the text messages stored under tbl_text in Firebase Realtime Database for one admin id,
 * newest day first, with a banner ad and a flavor-gated interstitial after item taps. onCreateView
 * inflates the layout and calls init, which wires the list, adapter and banner. onResume clears
 * the shared list and calls getTextMessage, which counts the admin's messages once and attaches a
 * child listener to the last limitval of them. Scrolling to the bottom calls loadmore, which
 * widens the window by 10, clears the list and swaps in a new listener; onPause detaches whichever
 * listener is current. Each arriving record is appended to addedTextList, the list the adapter
 * displays, which is then re-sorted before the adapter is notified.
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
import com.lanlenor.shabdavaibhav.activity.DisplayMessageActivity
import com.lanlenor.shabdavaibhav.adapter.DisplayTextMessageAdapter
import com.lanlenor.shabdavaibhav.model.AdminAddTextModel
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
import java.util.ArrayList

class TextMessagesFragment : Fragment() {
    /**
     * Root view set in onCreateView; init reads its views with !!, so init must run only after
     * inflation.
     */
    private var viewTextMessage: View? = null

    /**
     * Read from a string resource in init and matched against each record's adminUniqueId child in
     * every query.
     */
    private var adminid: String? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Size of the limitToLast window, raised by 10 in loadmore and never lowered.
     */
    private var limitval = 10
    /**
     * Count of all this admin's messages from the single-value read; loading more stops once
     * limitval reaches it.
     */
    private var totalMsgs = 0
    /** The live window query and its listener, removed at onPause and before loadmore replaces it. */
    private var textQuery: Query? = null
    private var textListener: ChildEventListener? = null


    private lateinit var adView: AdView
    private lateinit var adRequest: AdRequest


    /**
     * The same instance is handed to the adapter, so adding, clearing or sorting it and then
     * calling notifyDataSetChanged is how the list view updates; item clicks index it by position.
     */
    private var addedTextList: ArrayList<AdminAddTextModel>? = null
    private var listView: ListView? = null
    private var displayTextMessageAdapter: DisplayTextMessageAdapter? = null

    fun onClick(view: View) {

        when (view.id) {
        }
    }

    fun init() {
        progressDialog = ProgressDialog(activity)
        addedTextList = ArrayList()
        adminid = getString(R.string.adminId)

        listView = viewTextMessage!!.findViewById(R.id.events_list_view)
        listView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val intent = Intent(activity, DisplayMessageActivity::class.java)
                // Extras come from the record at the clicked position; textuniqueid travels under
                // the key userpushkey.
                intent.putExtra("message", addedTextList?.get(position)?.text)
                intent.putExtra("noOfLikes", addedTextList?.get(position)?.noOfLikes)
                intent.putExtra("noOfComment", addedTextList?.get(position)?.noOfComment)
                intent.putExtra("userpushkey", addedTextList?.get(position)?.textuniqueid)
                Log.i("textuntiqueid", "ID==>" + addedTextList?.get(position)?.textuniqueid)
                intent.putExtra("currentdate", addedTextList?.get(position)?.dateAndTimeAdded)
                startActivity(intent)

                val flavor = BuildConfig.FLAVOR
                Log.d("TAG", "init: $flavor")
                // Only these two flavors can reach the interstitial, and only with network; any
                // other flavor returns right after starting the activity.
                if (flavor == "shabdavaibhav") {
                    if (!Utils.isNetworkAvailable(context!!)) return@OnItemClickListener
                    // This counter is a string compared lexicographically with "0": only a value
                    // that sorts below "0" gets "1" appended and skips the ad; any other value is
                    // written back unchanged and the interstitial loads.
                    val count = MySharedPref.getString(context, MyConstants.COUNT, "0")
                    if (count.compareTo("0") < 0) {
                        MySharedPref.setString(context, MyConstants.COUNT, count + "1")
                        return@OnItemClickListener
                    } else {
                        MySharedPref.setString(context, MyConstants.COUNT, count)
                    }
                } else if (flavor == "gujaratwildlife") {
                    if (!Utils.isNetworkAvailable(context!!)) return@OnItemClickListener
                    // A negative counter is incremented and the ad skipped, so a stored -2 skips
                    // two taps (-2 to -1, -1 to 0) and the third tap loads the interstitial; zero
                    // or above is rewritten unchanged.
                    val count = MySharedPref.getInt(context, MyConstants.COUNT, 0)
                    if (count < 0) {
                        MySharedPref.setInt(context, MyConstants.COUNT, count + 1)
                        return@OnItemClickListener
                    } else {
                        MySharedPref.setInt(context, MyConstants.COUNT, count)
                    }
                } else {
                    return@OnItemClickListener
                }
                LoadAds.loadInterstitialAds(context!!)
            }


        //---ListView Scroll Listner For Loadmore---
        listView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {}
            // With totalMsgs 25, reaching the bottom at limitval 10 loads a window of 20, then 30;
            // after that 30 < 25 fails and no further load starts.
            override fun onScroll(
                absListView: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // totalItemCount > 0 skips the list that loadmore has just emptied (0 + 0 = 0).
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && limitval < totalMsgs) loadmore()
            }
        })

        displayTextMessageAdapter =
            DisplayTextMessageAdapter(requireActivity(), R.layout.item_text_msg, addedTextList)

        listView!!.adapter = displayTextMessageAdapter

        adView = viewTextMessage!!.findViewById(R.id.adView);

        adRequest = AdRequest.Builder().build()
        // The banner request is built once per view creation, and the ad view is made visible
        // whether or not the load succeeds.
        adView.loadAd(adRequest);
        adView.visibility = View.VISIBLE;
    }

    fun getTextMessage() {
        try {
            // Without network nothing is shown or queried, so the list that onResume just cleared
            // stays empty.
            if (!Util.isNetworkAvailable(requireContext())) {
                return
            }
            progressDialog!!.setMessage(resources.getString(R.string.loading))
            // Shown only while the activity is not finishing; the first onChildAdded, an empty
            // count or a cancelled child query hides it.
            if (!requireActivity().isFinishing) progressDialog!!.show()

            if (Util.isNetworkAvailable(activity!!)) {
                val database = FirebaseDatabase.getInstance()
                // One-time read of every record for this admin, used only for its child count; it
                // runs independently of the windowed listener below, so either may answer first.
                database.reference.child(Util.DATABASE_NAME).child("tbl_text").orderByChild(
                    "adminUniqueId"
                ).equalTo(adminid).addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        totalMsgs = snapshot.childrenCount.toInt()
                        // No message means no onChildAdded to hide the dialog.
                        if (totalMsgs == 0) progressDialog!!.hide()
                    }

                    // A failed count leaves totalMsgs at its earlier value.
                    override fun onCancelled(error: DatabaseError) {}
                })


                // Records with equal adminUniqueId are ordered by key, so the window holds the
                // limitval records with the greatest keys.
                val loadData = database.reference.child(Util.DATABASE_NAME).child("tbl_text").orderByChild(
                    "adminUniqueId"
                ).equalTo(adminid).limitToLast(limitval)
                textQuery = loadData
                // The listener first replays each record already in the window as onChildAdded,
                // then reports new ones; changes, removals and moves are ignored, so edited or
                // deleted records stay listed until the list is rebuilt.
                textListener = loadData.addChildEventListener(object :ChildEventListener{
                    @SuppressLint("SimpleDateFormat")
                    override fun onChildAdded(
                        snapshot: DataSnapshot,
                        previousChildName: String?
                    ) {
                        try {
                            Log.d("TAG", "onChildAdded: "+snapshot.value)
                            progressDialog!!.hide()
                            // A null snapshot or one that fails to map throws before the add, and
                            // the catch below skips that record.
                            val textModel = snapshot.getValue(
                                AdminAddTextModel::class.java
                            )!!
                            addedTextList!!.add(textModel)
                            val dateFormat = SimpleDateFormat("dd-MM-yyyy")
                            try {
                                // Only the leading day-month-year is read, so trailing text such
                                // as a time is ignored and all records of one day get midnight of
                                // that day; an unparsable value leaves sortingDate unset, and
                                // sortData puts it last. A null dateAndTimeAdded throws outside
                                // ParseException, so the record stays added but this event skips
                                // the sort and notify.
                                textModel.sortingDate = dateFormat.parse(textModel.dateAndTimeAdded)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            // The whole list is re-sorted on each arrival, so filling a window of
                            // n records sorts n times.
                            sortData(addedTextList);

                            displayTextMessageAdapter!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onChildChanged(
                        snapshot: DataSnapshot,
                        previousChildName: String?
                    ) {
                    }

                    override fun onChildRemoved(snapshot: DataSnapshot) {
                    }

                    override fun onChildMoved(
                        snapshot: DataSnapshot,
                        previousChildName: String?
                    ) {
                    }

                    override fun onCancelled(error: DatabaseError) {
                        progressDialog!!.hide()
                    }

                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

fun loadmore() {
        // Raised before the network check, so the window grows even when no query is made, and the
        // next getTextMessage uses the larger size.
        limitval+= 10
        if (Util.isNetworkAvailable(activity!!))
        {
            // Cleared because the new listener replays every record in the wider window, the
            // earlier ones included.
            addedTextList?.clear()
            // The narrower window's listener would deliver new records a second time.
            textListener?.let { textQuery?.removeEventListener(it) }
            val database = FirebaseDatabase.getInstance()
            val loadData = database.reference.child(Util.DATABASE_NAME).child("tbl_text").orderByChild(
                "adminUniqueId"
            ).equalTo(adminid).limitToLast(limitval)
            textQuery = loadData
            // Same handling as the listener in getTextMessage, except that no progress dialog is
            // touched and no exception is caught here.
            textListener = loadData.addChildEventListener(object :ChildEventListener{
                @SuppressLint("SimpleDateFormat")
                override fun onChildAdded(
                    snapshot: DataSnapshot,
                    previousChildName: String?
                ) {
                    val textModel = snapshot.getValue(
                        AdminAddTextModel::class.java
                    )!!
                    addedTextList?.add(textModel)
                    val dateFormat = SimpleDateFormat("dd-MM-yyyy")
                    try {
                        textModel.sortingDate = dateFormat.parse(textModel.dateAndTimeAdded)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    sortData(addedTextList);

                    displayTextMessageAdapter?.notifyDataSetChanged()

                }

                override fun onChildChanged(
                    snapshot: DataSnapshot,
                    previousChildName: String?
                ) {
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {
                }

                override fun onChildMoved(
                    snapshot: DataSnapshot,
                    previousChildName: String?
                ) {
                }

                override fun onCancelled(error: DatabaseError) {
                }

            })


        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewTextMessage = inflater.inflate(R.layout.fragment_text_messages, container, false)
        init()
        return viewTextMessage
    }

    override fun onResume() {
        super.onResume()
        // Emptied before re-querying because the fresh listener delivers the whole window again,
        // at whatever size earlier loads reached.
        addedTextList?.clear()
        getTextMessage()
    }

    override fun onPause() {
        super.onPause()
        // Only the child listener needs removing; the count read is a single-value listener that
        // detaches itself after firing once.
        textListener?.let { textQuery?.removeEventListener(it) }
    }

    /**
     * Sorts in place, newest sortingDate first, records whose date did not parse last, and ignores
     * a null list. ArrayList sorting is stable, so records with the same day keep their arrival
     * order.
     */
    fun sortData(textList: ArrayList<AdminAddTextModel>?) {
        if (textList != null) {
            // compareValues treats null as smaller than any date, so passing second before first
            // both reverses the date order and moves null dates to the end.
            textList.sortWith { first: AdminAddTextModel, second: AdminAddTextModel ->
                compareValues(second.sortingDate, first.sortingDate)
            }
        }
    }


}
