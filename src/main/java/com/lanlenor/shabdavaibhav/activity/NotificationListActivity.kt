/*
 * Shows a list of notifications read from Firebase Realtime Database and keeps only those whose
 * adminUniqueId contains this app's admin id. onCreate inflates the layout and calls init, which
 * loads the banner ad, wires the back bar, shows a progress dialog and creates the empty list
 * before calling networkAvailable. networkAvailable attaches a value listener to the
 * tbl_notification node under Util.DATABASE_NAME, and each callback rebuilds the list from the
 * snapshot and hides the dialog. The listener and its reference are kept in fields so onDestroy
 * can detach them.
 */
package com.lanlenor.shabdavaibhav.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.adapter.NotificationAdapter
import com.lanlenor.shabdavaibhav.model.NotificationModel
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class NotificationListActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in init before networkAvailable runs, which matters because both listener callbacks
     * and the offline branch call hide on it.
     */
    private lateinit var progressDialog: ProgressDialog
    private var notificationAdapter: NotificationAdapter? = null
    /**
     * One list instance is cleared and refilled on each snapshot and handed to every adapter built
     * from it.
     */
    private var notificationList: ArrayList<NotificationModel>? = null
    private lateinit var adLayout: LinearLayout
    /**
     * Set together with notificationListener only when a listener is attached; offline both stay
     * null and onDestroy removes nothing.
     */
    private var query: DatabaseReference? = null
    private var notificationListener: ValueEventListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        init()
    }

    //network Available
    private fun networkAvailable() {
        // Without a network no listener is attached: the dialog is hidden and the list stays empty.
        if (Util.isNetworkAvailable(applicationContext)) {
            val ref = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME).child("tbl_notification")
            query = ref
            // addValueEventListener stays attached until onDestroy: onDataChange runs once with the
            // current data and again on every later change under tbl_notification.
            notificationListener = ref.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Clearing first makes each snapshot replace the list instead of appending to
                    // it: three matching children followed by one deletion leaves two rows, not
                    // five.
                    notificationList?.clear()
                    progressDialog.hide()
                    for (item in dataSnapshot.children) {
                        val notification = item.getValue(NotificationModel::class.java)

                        // Only notifications sent by this app's admin are listed
                        if (notification?.adminUniqueId!!.contains(getString(R.string.adminId))) {
                            notificationList?.add(notification!!)
                            // A new adapter is built and set for every matching child, so the last
                            // one set wraps the full filtered list; if no child matches, this
                            // callback sets no adapter.
                            notificationAdapter = NotificationAdapter(
                                applicationContext,
                                R.layout.item_notification,
                                notificationList
                            )
                            val listView: ListView = findViewById<ListView>(R.id.listView)
                            listView.adapter = notificationAdapter
                        }
                    }
                }

                // A cancelled read only hides the dialog and leaves the list as it was.
                override fun onCancelled(databaseError: DatabaseError) {
                    progressDialog.hide()
                }
            })

        } else progressDialog.hide()
    }


    fun init() {
        adLayout = findViewById<LinearLayout>(R.id.adlayout)
        LoadAds.loadAdmob(this, adLayout)

        val navigationbar = findViewById<RelativeLayout>(R.id.navigationbar)
        navigationbar.setOnClickListener(this)
        val imageView: ImageView = findViewById<ImageView>(R.id.imageView)
        imageView.setImageResource(R.drawable.ic_back)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText(R.string.notificationlist)
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage(resources.getString(R.string.loading))
        progressDialog.show()
        // The list must exist before networkAvailable, because the callbacks reach it through ?.
        // and would silently skip every add if it were null.
        notificationList = arrayListOf()
        networkAvailable()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.navigationbar -> onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the listener stops later database changes from running onDataChange against
        // this destroyed activity's views.
        notificationListener?.let { query?.removeEventListener(it) }
    }
}
