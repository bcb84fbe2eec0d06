/*
 * Shows, in a bottom sheet, the comments whose tivId contains the key passed in the "userpushkey"
 * argument, and lets a logged-in user post a new one. onViewCreated reads the login flag, builds
 * database references, reads the argument and binds the views before a live listener on
 * tbl_comment starts filling the list. Posting pushes a CommentModel under tbl_comment and then
 * raises noOfComment on the matching tbl_text node, so the live listener shows the new comment
 * without a manual refresh. A user who is not logged in is offered the login screen instead, and
 * the listener is detached in onDestroyView.
 */
package com.lanlenor.shabdavaibhav.BottomDialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.activity.LoginActivity
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.RoundedBottomSheetDialogFragment
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.util.ArrayList
import java.util.Calendar

class MessageBottomDialog : RoundedBottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var commentList: ArrayList<CommentModel>
    private lateinit var rootRef: DatabaseReference
    private lateinit var commentref: DatabaseReference
    private lateinit var tableRef: DatabaseReference
    /**
     * Stays null when no arguments are set, and toString() then yields "null", which is used both
     * as the filter text and as the tbl_text child key.
     */
    private var userpushkey: String? = null

    lateinit var txtmessage: EditText
    lateinit var addComment: RelativeLayout
    lateinit var title: TextView
    private lateinit var mcontext: Context

    lateinit var listviewComments: ListView

    private var versionupdated: Boolean = false
    private var forceupdate: Boolean = false
    private var uniqueid: String? = null
    /**
     * The initial true is always replaced in sharedPrefDataGetSet, where a missing "Isnormallogin"
     * entry reads as false.
     */
    private var isUserlogin: Boolean = true

    private var adapter: CommentAdapter? = null
    /**
     * Held so onDestroyView can detach it; it stays null when the network was unavailable as the
     * view was created, and then nothing is removed.
     */
    private var commentListener: ValueEventListener? = null

    private fun OpenDialog() {
        val builder = AlertDialog.Builder(mcontext)
        builder.setMessage(getString(R.string.login_msg))
        builder.setNegativeButton(R.string.no) { dialogInterface, i -> dialogInterface.dismiss() }
        builder.setPositiveButton(R.string.yes) { dialogInterface, _ ->
            val intent = Intent(mcontext, LoginActivity::class.java)
            startActivity(intent)
            // Show an interstitial ad once the click counter has reached 5
            if (Utils.isNetworkAvailable(mcontext)) {
                var clickCount = MySharedPref.getInt(mcontext, MyConstants.COUNT, 0)
                // With the stored count at 4, a Yes tap with network saves 5 and shows no ad; the
                // next tap finds 5, loads the ad and keeps 5, so from then on every such tap loads
                // one.
                if (clickCount >= 5) {
                    MySharedPref.setInt(mcontext, MyConstants.COUNT, clickCount)
                    LoadAds.loadInterstitialAds(mcontext)
                } else {
                    clickCount += 1
                    MySharedPref.setInt(mcontext, MyConstants.COUNT, clickCount)
                }
            }
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_add_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: mcontext must be set before the preferences and network checks use
        // it, and userpushkey must be read before getComment filters on it.
        mcontext = requireActivity()
        commentList = ArrayList()
        sharedPrefDataGetSet()
        firebaseDatabaseInstance()
        getIntentData()
        initData()
        getComment()
    }

    override fun onDestroyView() {
        // commentref and the reference used in getComment point at the same
        // DATABASE_NAME/tbl_comment path.
        commentListener?.let { commentref.removeEventListener(it) }
        super.onDestroyView()
    }

    private fun firebaseDatabaseInstance() {
        rootRef = FirebaseDatabase.getInstance().reference
        commentref = rootRef.child(Util.DATABASE_NAME).child("tbl_comment")
        tableRef = rootRef.child(Util.DATABASE_NAME).child("tbl_text")
    }

    private fun getIntentData() {
        val bundle = arguments
        if (bundle != null) {
            userpushkey = bundle.getString("userpushkey")
            Log.i("textuntiqueid", "ID==>$userpushkey")
        }
    }

    private fun initData() {
        listviewComments = requireView().findViewById(R.id.listviewComments)
        txtmessage = requireView().findViewById(R.id.etComment)
        addComment = requireView().findViewById(R.id.releCommentPost)
        addComment.setOnClickListener(this)
    }

    private fun sharedPrefDataGetSet() {
        val sharedPreferences = mcontext.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE)
        // This prints the default value, because the stored flag is read on the next line.
        println("is user login >>>>$isUserlogin")
        isUserlogin = sharedPreferences.getBoolean("Isnormallogin", false)
        Log.i("username", "nm==>" + sharedPreferences.getString("email", ""))
    }

    private fun updateComment(pushkey: String) {
        // This is a one-time read, and setValue writes the stored noOfComment plus one (a missing
        // count counts as 0) even when the node under pushkey does not exist yet.
        tableRef.child(pushkey).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.ref.child("noOfComment").setValue((dataSnapshot.child("noOfComment").value as? Long ?: 0L) + 1)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.d("User", databaseError.message)
            }
        })
    }

    fun getComment() {
        if (Util.isNetworkAvailable(mcontext)) {
            val databaseReference = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME).child("tbl_comment")
            // Until the dialog's view is destroyed, every change anywhere under tbl_comment reloads
            // and refilters the whole list.
            commentListener = databaseReference.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    commentList.clear()
                    // Each pass rebuilds commentList from every child under tbl_comment; a child
                    // whose value is null makes the !! throw outside the try below.
                    for (postSnapshot in dataSnapshot.children) {
                        val message = postSnapshot.getValue(
                            CommentModel::class.java
                        )!!
                        try {
                            // A substring match, so key "ab" also selects an entry whose tivId is
                            // "xaby".
                            if (message.tivId!!.contains(userpushkey.toString())) {
                                commentList.add(message)
                                // A fresh adapter over the shared commentList is built and
                                // attached for each matching entry.
                                adapter = CommentAdapter(mcontext, R.layout.item_comment, commentList)
                                listviewComments.adapter = adapter
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // When no entry matches in this pass, the adapter from an earlier pass still
                    // wraps the now-cleared list, so this call empties the view; before any match
                    // it is null and nothing happens.
                    adapter?.notifyDataSetChanged()
                }

                // On a read error the list keeps whatever it showed last.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.releCommentPost -> {
                println(" user logined or not ::::$isUserlogin")
                if (isUserlogin) {
                    val commentText = txtmessage!!.text.toString()
                    val inputText = txtmessage!!.text.toString()
                    // Only an exactly empty string is rejected; text made only of spaces is
                    // posted.
                    val checkResult = inputText.matches("".toRegex())
                    if (checkResult) {
                        Toast.makeText(mcontext, R.string.comment_err, Toast.LENGTH_LONG).show()
                    } else {
                        val c = Calendar.getInstance()
                        c.time
                        val commentModel = CommentModel(userpushkey, getString(R.string.adminId), commentText)
                        // push() creates a new child key on the client, and the write below fires
                        // the tbl_comment listener, which adds the comment to the list.
                        val key = commentref.push().key!!
                        commentref.child(key).setValue(commentModel)
                        txtmessage!!.setText("")
                        // The stored count goes up by one, read and written in two steps.
                        updateComment(userpushkey.toString())
                    }
                } else {
                    OpenDialog()
                }
            }
        }
    }
}
