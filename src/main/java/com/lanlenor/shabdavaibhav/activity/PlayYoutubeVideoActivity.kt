/*
 * Shows one video record from tbl_video under the Util.DATABASE_NAME root. The intent extras
 * supply its key, date, stored counts and player id, and two live listeners on tbl_likes and
 * tbl_comment then replace the counts. Taps on like and add write to those tables and update
 * noOfLikes or noOfComment under tbl_video/<key>. init must run bundledData before the listeners,
 * since both filter by videoUniqueId, and onDestroy detaches the listeners again. arrayListSize is
 * the like count that both the like listener and the click handler write.
 */
package com.lanlenor.shabdavaibhav.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.youtube.player.YouTubePlayer
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter
import com.lanlenor.shabdavaibhav.databinding.ActivityPlayYoutubeVideoBinding
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.model.LikeModel
import com.lanlenor.shabdavaibhav.utils.Util

/**
 * Plays one video of tbl_video (extras from VideoMessagesFragment) with its date, live like and
 * comment counts; a signed-in reader likes, unlikes and comments.
 */
class PlayYoutubeVideoActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActivityPlayYoutubeVideoBinding
    private lateinit var likeref: DatabaseReference
    private lateinit var commentref: DatabaseReference
    private lateinit var tableRef: DatabaseReference
    private var videoUniqueId = ""
    /**
     * Push key of the like this screen wrote last; the next tap removes exactly that child.
     */
    private var likeVideoUnique = ""
    private var isUserlogin = false
    /**
     * Taps since the last unlike: it is 1 after a like and is reset to 0 by the unlike, so taps
     * alternate between like and unlike.
     */
    private var checkBtnClickCount = 0
    /**
     * Current like count, written by the like listener while checkval holds and by each like tap.
     */
    private var arrayListSize = 0
    // Once the reader likes here, the like count is kept locally, as in DisplayImageActivity.
    private var checkval = true
    /**
     * Kept so onDestroy can detach the same listener objects.
     */
    private var likeListener: ValueEventListener? = null
    private var commentListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayYoutubeVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        binding.adView.loadAd(AdRequest.Builder().build())
        binding.adView.visibility = View.VISIBLE
        binding.appToolbar.imageView.setImageResource(R.drawable.ic_back)
        binding.appToolbar.tvTitle.text = getString(R.string.app_name)
        binding.appToolbar.ivShare.visibility = View.GONE
        binding.appToolbar.navigationbar.setOnClickListener(this)
        binding.llLike.setOnClickListener(this)
        binding.btnAdd.setOnClickListener(this)
        // Read once at start, so a later sign-in elsewhere is not seen until this screen is
        // rebuilt; false sends like and comment taps to the login dialog.
        isUserlogin = Util.Prefnm(applicationContext).getBoolean("Isnormallogin", false)
        val root = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
        likeref = root.child("tbl_likes")
        commentref = root.child("tbl_comment")
        tableRef = root.child("tbl_video")
        // Sets videoUniqueId, which the two listeners below filter by, so it must come first.
        bundledData()
        getVideoLike()
        getComment()
    }

    private fun bundledData() {
        // The extra is required; a missing uniqueid throws a NullPointerException here.
        videoUniqueId = intent.getStringExtra("uniqueid")!!
        binding.tvDate.text = intent.getStringExtra("datetime")
        // These stored counts show only until the listeners deliver the live ones.
        binding.tvLikeVideo.text = intent.getIntExtra("noOfLikes", 0).toString()
        binding.tvVideoComment.text = intent.getIntExtra("noOfComment", 0).toString()
        val videoId = intent.getStringExtra("videoid")
        binding.youTubePlayerView.initialize(getString(R.string.youtube_api_key),
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean
                ) {
                    // cueVideo loads the video without starting playback; a restored player
                    // already holds its video.
                    if (!wasRestored) player.cueVideo(videoId)
                }
            })
    }

    /** Counts the tbl_likes entries of this video until the reader likes it here. */
    private fun getVideoLike() {
        likeListener = likeref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Children that don't map to LikeModel are skipped.
                val likes = dataSnapshot.children.mapNotNull { it.getValue(LikeModel::class.java) }
                if (checkval) {
                    // Counts entries whose tivId contains this key; for example, tivIds v1, v1 and
                    // v2 with key v1 give 2.
                    arrayListSize = likes.count { it.tivId?.contains(videoUniqueId) == true }
                    binding.tvLikeVideo.text = arrayListSize.toString()
                }
            }

            // A cancelled read leaves the last shown count in place.
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /** Lists the tbl_comment entries whose tivId holds this video's key. */
    private fun getComment() {
        commentListener = commentref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val comments = ArrayList(dataSnapshot.children
                    .mapNotNull { it.getValue(CommentModel::class.java) }
                    .filter { it.tivId?.contains(videoUniqueId) == true })
                // A fresh adapter is set on every change, so the list matches the current
                // snapshot.
                binding.listview.adapter = CommentAdapter(applicationContext, R.layout.item_comment, comments)
                // This live count replaces the one from the extras.
                binding.tvVideoComment.text = comments.size.toString()
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops callbacks from writing to this screen's views after it is gone.
        likeListener?.let { likeref.removeEventListener(it) }
        commentListener?.let { commentref.removeEventListener(it) }
    }

    private fun openDialog() {
        // Yes opens LoginActivity without finishing this screen; no only dismisses the dialog.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.login_msg))
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.yes) { _, _ ->
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            }
            .create().show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.navigationbar -> onBackPressed()
            // Example: with a count of 5, the first tap pushes a like and shows 6, the second
            // removes that like and shows 5, and a third pushes a new key and shows 6 again.
            R.id.llLike -> if (isUserlogin) {
                // A second tap takes back the like that the first one pushed.
                if (++checkBtnClickCount == 2) {
                    checkBtnClickCount = 0
                    likeref.child(likeVideoUnique).removeValue()
                    arrayListSize--
                } else {
                    likeVideoUnique = likeref.push().key!!
                    likeref.child(likeVideoUnique)
                        .setValue(LikeModel(videoUniqueId, getString(R.string.adminId)))
                    // From here on the like listener stops overwriting arrayListSize, so the local
                    // count decides for the rest of this screen's life.
                    checkval = false
                    arrayListSize++
                }
                binding.tvLikeVideo.text = arrayListSize.toString()
                // The stored noOfLikes is set to this screen's count rather than incremented, so
                // it matches what the reader sees.
                tableRef.child(videoUniqueId).child("noOfLikes").setValue(arrayListSize)
            } else openDialog()
            R.id.btnAdd -> if (isUserlogin) {
                val comment = binding.etComment.text.toString()
                // Only a fully empty field is refused; a field of spaces is accepted as a comment.
                if (comment.isEmpty()) {
                    Toast.makeText(applicationContext, R.string.comment_err, Toast.LENGTH_LONG).show()
                    return
                }
                // The comment listener then picks up the new entry and refreshes the list and
                // count.
                commentref.push().setValue(CommentModel(videoUniqueId, getString(R.string.adminId), comment))
                binding.etComment.setText("")
                // The stored count goes up by one, whatever this screen has loaded so far.
                tableRef.child(videoUniqueId).addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Numbers come back as Long, and a missing or non-Long value counts as 0,
                        // so 4 becomes 5 and a missing field becomes 1.
                        snapshot.ref.child("noOfComment").setValue((snapshot.child("noOfComment").value as? Long ?: 0L) + 1)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
            } else openDialog()
        }
    }
}
