/*
 * Shows the comments stored for one item and lets the admin add new ones. onCreate calls init,
 * which wires the clicks and creates the empty list. init then calls firebaseDatabaseInstance
 * before getComment, and that order is needed because the live listener filters on tivuniqueId,
 * which firebaseDatabaseInstance sets. Adding a comment pushes a CommentModel under tbl_comment
 * and raises noOfComment on the item's record in the table named by the "tblnm" extra. The live
 * listener then rebuilds the list, and onDestroy detaches it.
 */
package com.lanlenor.shabdavaibhav.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.util.ArrayList
import java.util.Calendar

class DisplayCommentActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var commentAdapter: CommentAdapter
    /**
     * Null until init runs; every database change clears and refills this same list.
     */
    private var commentList: ArrayList<CommentModel>? = null

    private var rootRef: DatabaseReference? = null

    private var commentref: DatabaseReference? = null
    /**
     * Used both as the comment filter and as the record key passed to updateComment.
     */
    private lateinit var tivuniqueId: String

    /**
     * Node named by the "tblnm" extra; its children are item records that hold noOfComment.
     */
    private var tableRef: DatabaseReference? = null
    private var tablevideo: DatabaseReference? = null
    private var tablimg: DatabaseReference? = null
    /**
     * Kept so onDestroy can detach the live listener.
     */
    private var commentListener: ValueEventListener? = null

    private var adLayout: LinearLayout? = null

    private fun firebaseDatabaseInstance() {
        // The !! throws if the extra is absent, so the caller must pass both "uniqueid" and
        // "tblnm".
        tivuniqueId = intent.getStringExtra("uniqueid")!!


        val firebaseDatabaseInstance = FirebaseDatabase.getInstance()
        rootRef = firebaseDatabaseInstance.reference
        commentref = rootRef!!.child(Util.DATABASE_NAME).child("tbl_comment")
        tableRef = rootRef!!.child(Util.DATABASE_NAME).child(intent.getStringExtra("tblnm")!!)
    }

    /**
     * Reads the record once, then writes its count plus one through the snapshot's own ref.
     * setValue creates noOfComment if the record lacks it; a missing count counts as 0.
     */
    private fun updateComment(pushkey: String) {
        tableRef!!.child(pushkey).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                snapshot.ref.child("noOfComment").setValue((snapshot.child("noOfComment").value as? Long ?: 0L) + 1)
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    /**
     * The listener is attached only if the network is up at this moment; if it is not, nothing
     * retries and the list stays empty.
     */
    fun getComment() {
        if (Util.isNetworkAvailable(applicationContext)) {
            val database = FirebaseDatabase.getInstance()
            val myRef = database.reference.child(Util.DATABASE_NAME).child("tbl_comment")
            commentListener = myRef.addValueEventListener(object : ValueEventListener {
                // Each call receives the whole tbl_comment node and rebuilds the list from
                // scratch.
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (commentList != null) {
                        commentList!!.clear()
                    }
                    for (snapshot in dataSnapshot.children) {
                        val commentModel = snapshot.getValue(CommentModel::class.java)!!

                        try {
                            val tiv_iduser = commentModel.tivId
                            // This is a substring test, not an equality test: a uniqueid of "ab1"
                            // matches tivIds "ab1" and "ab12". A null tivId throws inside the try,
                            // so that entry is skipped.
                            if (tiv_iduser!!.contains(tivuniqueId.toString())) {
                                commentList?.add(commentModel)
                                // A new adapter over the same list is built and attached for every
                                // matching entry.
                                commentAdapter = CommentAdapter(
                                    applicationContext,
                                    R.layout.item_comment, commentList
                                )
                                val listView = findViewById<ListView>(R.id.listview)
                                listView.adapter = commentAdapter
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // If no entry has ever matched, no adapter exists, so the ListView gets no
                    // adapter.
                    if (::commentAdapter.isInitialized) commentAdapter.notifyDataSetChanged()
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

    fun init() {
        findViewById<Button>(R.id.btnAdd).setOnClickListener(this)
        findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic_back)
        findViewById<RelativeLayout>(R.id.navigationbar).setOnClickListener(this)
        // This must exist before getComment, because commentList?.add drops entries while the list
        // is null.
        commentList = ArrayList()


        firebaseDatabaseInstance()
        getComment()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnAdd -> {
                val txt_comment = findViewById<EditText>(R.id.etComment).text.toString()
                val calendar = Calendar.getInstance()
                calendar.time

                // The author is the adminId string resource, and the text is stored as typed, even
                // when empty.
                val model = CommentModel(tivuniqueId, getString(R.string.adminId), txt_comment)
                // push() makes a key on the client, so the write needs no prior read.
                val key = commentref!!.push().key!!
                commentref!!.child(key).setValue(model)


                intent.getBooleanExtra("image", false)
                intent.getBooleanExtra("video", false)
                // The item's unique id doubles as its record key in tableRef.
                updateComment(tivuniqueId.toString())
            }
            R.id.navigationbar -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_comment)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached by the tbl_comment path that the listener was registered on.
        commentListener?.let { commentref?.removeEventListener(it) }
    }
}
