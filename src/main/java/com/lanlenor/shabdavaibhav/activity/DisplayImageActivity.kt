/*
 * Shows one image passed in by intent, with its date and its like and comment counts, and lets a
 * signed-in user comment, like or unlike it, share a screenshot of the screen, or open it zoomed.
 * The Firebase Realtime Database tables tbl_likes, tbl_comment and tbl_image under
 * Util.DATABASE_NAME hold the data. onCreate builds the views and attaches a like listener that
 * onDestroy removes. Each onResume attaches a comment listener that the next onPause removes.
 * Several taps also advance an interstitial-ad counter in MySharedPref under MyConstants.COUNT,
 * which loads an ad once it reaches 5.
 */
package com.lanlenor.shabdavaibhav.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MarshMallowPermission
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.BottomDialog.MessageBottomDialog
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.model.LikeModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random

/**
 * The activity is the click listener for the share, image, like, back and add-comment views;
 * onClick tells them apart by view id.
 */
class DisplayImageActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the image key from the "imageuniqueid" extra. It is stored as the first argument of
     * new likes and comments, and the listeners match stored tivId values against it by substring
     * containment.
     */
    private var imageUniqueId = ""
    /**
     * Holds the push key of the like written by the last like tap. An unlike deletes only that
     * node, so it can only remove a like added in this activity instance.
     */
    private var likeImgUnique = ""
    private lateinit var adLayout: LinearLayout
    private var rootRef: DatabaseReference? = null
    // Array List
    private var imgLikeList: ArrayList<LikeModel>? = null
    private var imgCommentList: ArrayList<CommentModel>? = null
    var items: ArrayList<AdminAddImageModel>? = null

    private var adView: AdView? = null
    /**
     * Holds the like count shown in tvLike. The like listener sets it while checkval is true;
     * after the first like tap it changes only locally, by plus or minus one per tap.
     */
    private var arrayListSize = 0
    private var commentAdapter: CommentAdapter? = null

    /**
     * Counts like taps since the last unlike. It becomes 1 after a like and returns to 0 when the
     * second tap removes that like.
     */
    private var checkBtnClickCount = 0
    /**
     * Starts true, but init and every onResume overwrite it from the "Isnormallogin" preference,
     * which defaults to false.
     */
    private var isUserlogin = true
    lateinit var tvLike: TextView
    lateinit var tvComment: TextView
    private var llComment: LinearLayout? = null
    private var imageurl: String? = null
    /**
     * Becomes false after the first like tap, so later tbl_likes updates no longer overwrite
     * arrayListSize or tvLike.
     */
    private var checkval = true
    var messageBottomDialog = MessageBottomDialog()
    private var likeref: DatabaseReference? = null
    private var tableRef: DatabaseReference? = null
    private var commentref: DatabaseReference? = null
    /**
     * The two listeners are kept so that onDestroy and onPause can detach them; each stays null if
     * no network was available when it would have been registered.
     */
    private var likeListener: ValueEventListener? = null
    private var commentListener: ValueEventListener? = null

    var adRequest: AdRequest? = null
    @SuppressLint("SetTextI18n")
    private fun bundledData() {

        // Must run after init has assigned the lateinit tvLike and tvComment, or the two text
        // assignments below throw.
        imageurl = intent.getStringExtra("imgurl")
        // The !! throws if the intent carries no "imageuniqueid" extra.
        imageUniqueId = intent.getStringExtra("imageuniqueid")!!
        val dateTime = intent.getStringExtra("datetime")
        val tvDateTime = findViewById<TextView>(R.id.tvDate)
        tvDateTime.text = dateTime
        // The counts passed in by intent are shown until the listeners deliver live numbers; a
        // missing extra shows 0.
        tvLike.text = "" + intent.getIntExtra("noOfLikes", 0).toString()
        tvComment.text = "" + intent.getIntExtra("noOfComment", 0).toString()
        Glide.with(applicationContext).load(imageurl).placeholder(R.drawable.placeholder).into(findViewById<ImageView>(R.id.tvImage))


    }

    /**
     * Reads tbl_likes/<likepushkey> once and removes each child field of that node, which leaves
     * the like node empty.
     */
    private fun deleteRecord(likepushkey: String?) {
        try {
            val databaseReference =
                FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
            // The !! sits inside the try, so a null key is caught and only printed.
            val query = databaseReference.child("tbl_likes").child(likepushkey!!)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (singleSnapshot in dataSnapshot.children) {
                        singleSnapshot.ref.removeValue()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sets the table references used by onClick, updateComment, updateLikes, onPause and
     * onDestroy. init calls it during onCreate, before any click or lifecycle callback can use
     * them.
     */
    private fun firebaseDatabaseInstance() {
        val database = FirebaseDatabase.getInstance()
        rootRef = database.reference
        likeref = rootRef?.child(Util.DATABASE_NAME)?.child("tbl_likes")

        tableRef = rootRef?.child(Util.DATABASE_NAME)?.child("tbl_image")
        commentref = rootRef?.child(Util.DATABASE_NAME)?.child("tbl_comment")
    }

    //  ------ Initialized Shared Preferences data
    private fun sharefPrefDataGetSet() {
        val sharedPreferences = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
        // A user with no stored flag is treated as signed out.
        isUserlogin = sharedPreferences.getBoolean("Isnormallogin", false)
    }

    //---- Update Image Comment
    private fun updateComment(pushkey: String) {
        try {
            // The stored count goes up by one (a missing count counts as 0), and setValue creates
            // the field if the node is missing.
            val query = tableRef?.child(pushkey)
            query?.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val recordRef = dataSnapshot.ref
                    recordRef.child("noOfComment").setValue((dataSnapshot.child("noOfComment").value as? Long ?: 0L) + 1)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //---- Update Image Likes
    private fun updateLikes(pushkey: String, noOflikes: Int) {
        try {
            // The caller's count is written as is rather than added to the stored value, so
            // tbl_image/<pushkey>/noOfLikes ends up holding whatever number this screen computed.
            val query = tableRef?.child(pushkey)
            query?.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val recordRef = dataSnapshot.ref
                    recordRef.child("noOfLikes").setValue(noOflikes).toString()
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // A failed read is only logged, so the count is not written.
                    Log.d("User", databaseError.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads tbl_image/<likepushkey> once and removes every child field of that image record; a
     * null key throws inside the try and is only printed.
     */
    fun DeleteMessage(likepushkey: String?) {

        try {
            val databaseReference =
                FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
            val query = databaseReference.child("tbl_image").child(likepushkey!!)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (singleSnapshot in dataSnapshot.children) {
                        singleSnapshot.ref.removeValue()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The Yes button opens LoginActivity. Because onResume re-reads the login flag, a sign-in
     * there takes effect when this screen returns.
     */
    fun OpenDialog() {
        val dialog = AlertDialog.Builder(this@DisplayImageActivity)
        dialog.setMessage(getString(R.string.login_msg))
        dialog.setNegativeButton(R.string.no) { di, i -> di.dismiss() }
        dialog.setPositiveButton(R.string.yes) { arg0, arg1 ->
            val myIntent = Intent(applicationContext, LoginActivity::class.java)
            startActivity(myIntent)
            if (Utils.isNetworkAvailable(this@DisplayImageActivity)) {
                // The counter climbs by one per use until it reaches 5. From then on it is stored
                // unchanged and every use loads an interstitial; for example, 4 becomes 5 with no
                // ad, and the next use, reading 5, shows one. Nothing in this activity resets it.
                var count =MySharedPref.getInt(this@DisplayImageActivity,
                    MyConstants.COUNT,0)
                if (count >= 5) {
                    MySharedPref.setInt(this@DisplayImageActivity,
                        MyConstants.COUNT,count)
                    LoadAds.loadInterstitialAds(this@DisplayImageActivity)
                } else {
                    ++count
                    MySharedPref.setInt(this@DisplayImageActivity,
                        MyConstants.COUNT,count)
                }
            }
        }
        dialog.create().show()
    }

    /**
     * Writes the bitmap as a JPEG at quality 40 into the directory from Util.createDirIfNotExists.
     * It then opens a share chooser for that file and advances the ad counter in the same way
     * OpenDialog does.
     */
    fun createImage(bmp: Bitmap) {
        val bos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, bos)
        File(Environment.getExternalStorageDirectory().toString() + "/recipeimage.jpg")
        try {
            val exportDir = Util.createDirIfNotExists()
            val rand = Random()
            // The suffix is a random number from 0 to 9999. If a file with that name already
            // exists, createNewFile leaves it in place and FileOutputStream overwrites its
            // contents.
            val n = rand.nextInt(10000)
            val fileName = resources.getString(R.string.screenshort) + n + ".jpg"
            val file = File(exportDir, fileName)
            file.createNewFile()
            file.createNewFile()
            val fo = FileOutputStream(file)
            val byteArray = bos.toByteArray()
            fo.write(byteArray)
            fo.close()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "image/jpeg"
                    sharingIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            applicationContext,
                            applicationContext.packageName + ".my.package.name.provider",
                            file
                        ))
                    sharingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The read grant lets the receiving app open the content URI without any
                    // storage permission of its own.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(sharingIntent, "Share Image Tutorial"))
                    if (Utils.isNetworkAvailable(this)) {
                        var count = MySharedPref.getInt(this@DisplayImageActivity,
                            MyConstants.COUNT,0)
                        if (count >= 5) {
                            MySharedPref.setInt(this@DisplayImageActivity,
                                MyConstants.COUNT,count)
                            LoadAds.loadInterstitialAds(this@DisplayImageActivity)
                        } else {
                            ++count
                            MySharedPref.setInt(this@DisplayImageActivity,
                                MyConstants.COUNT,count)
                        }
                    }
                } catch (e: Exception) {
                    val err = e.message
                    if (err != null) {
                        err.contains("webview")
                    }
                    Toast.makeText(applicationContext, R.string.something_wrong, Toast.LENGTH_LONG).show()
                }
            } else {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "image/jpeg"
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        resources.getString(R.string.share_image_tutorial)
                    )
                )
                if (Utils.isNetworkAvailable(this@DisplayImageActivity)) {
                    var count = MySharedPref.getInt(this@DisplayImageActivity,
                        MyConstants.COUNT,0)
                    if (count >= 5) {
                        MySharedPref.setInt(this@DisplayImageActivity,
                            MyConstants.COUNT,count)
                        LoadAds.loadInterstitialAds(this@DisplayImageActivity)
                    } else {
                        ++count
                        MySharedPref.setInt(this@DisplayImageActivity,
                            MyConstants.COUNT,count)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Turns on the drawing cache of the whole window's root view, so the capture holds the full
     * screen and not just the passed view.
     */
    fun getBitmapOFRootView(v: View): Bitmap? {
        val rootview = v.rootView
        rootview.isDrawingCacheEnabled = true
        // The drawing cache can be null, for example before layout; the share handler applies !!
        // to this result.
        return rootview.drawingCache
    }

    /**
     * This listener stays attached until onPause. Every change anywhere in tbl_comment rebuilds
     * this image's list from scratch.
     */
    fun getComment() {
        try {
            if (Util.isNetworkAvailable(applicationContext)) {
                val database = FirebaseDatabase.getInstance()
                val commentQuery = database.reference.child(Util.DATABASE_NAME).child("tbl_comment")
                // The listener is registered only when the network is available at resume time. If
                // it is not, commentListener keeps its previous value and comments are not loaded.
                commentListener = commentQuery.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        imgCommentList?.clear()
                        for (singleSnapshot in dataSnapshot.children) {
                            // The !! is outside the inner try, so a child that cannot be read as a
                            // CommentModel throws out of onDataChange.
                            val model = singleSnapshot.getValue(CommentModel::class.java)!!
                            try {
                                // This is a substring test on tivId, not an equality check.
                                if (imageUniqueId != null && model.tivId!!.contains(imageUniqueId)) {
                                    imgCommentList?.add(model)
                                    // The count text and a new adapter are set for each matching
                                    // comment, so they end on the final list. When nothing
                                    // matches, neither tvComment nor the list view is touched.
                                    val CommentListSize = imgCommentList!!.size
                                    tvComment.text = "" + CommentListSize.toString()
                                    commentAdapter = CommentAdapter(applicationContext, R.layout.item_comment, imgCommentList)
                                    val listView = findViewById<ListView>(R.id.listViewComments)
                                    listView.adapter = commentAdapter
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This listener stays attached until onDestroy. Every change in tbl_likes recounts the likes
     * whose tivId contains this image's id.
     */
    fun getImgLike() {
        // The network check runs once in init. Offline, no listener is attached and arrayListSize
        // stays 0 until a like tap changes it.
        if (Util.isNetworkAvailable(applicationContext)) {
            try {
                val database = FirebaseDatabase.getInstance()
                val imgLikesQuery = database.reference.child(Util.DATABASE_NAME).child("tbl_likes")
                likeListener = imgLikesQuery.addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        imgLikeList?.clear()
                        for (singleSnapshot in dataSnapshot.children) {
                            val model = singleSnapshot.getValue(LikeModel::class.java)!!
                            try {
                                // This is the same substring match as for comments; a like with a
                                // null tivId throws here and is skipped by the catch.
                                if (model.tivId!!.contains(imageUniqueId)) {
                                    imgLikeList?.add(model)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        if (checkval) {
                            arrayListSize = imgLikeList!!.size
                            tvLike.text = "" + arrayListSize.toString()
                        }

                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Every write below first checks only the login flag read from preferences, not any
     * server-side session.
     */
    override fun onClick(v: View) {
        val id_selectedimage = v.id
        var likeModel: LikeModel
        when (id_selectedimage) {
            R.id.btnadd -> {
                run {
                    if (isUserlogin) {
                        val comments = findViewById<EditText>(R.id.etComments).text.toString()
                        val stringComment = findViewById<EditText>(R.id.etComments).text.toString()
                        // Only an empty string is rejected; a comment of spaces passes and is
                        // stored.
                        if (stringComment.matches("".toRegex())) {
                            Toast.makeText(applicationContext, R.string.comment_err, Toast.LENGTH_LONG)
                                .show()
                            return
                        } else {
                            val commentModel =
                                CommentModel(imageUniqueId, getString(R.string.adminId), comments)
                            // The push key is generated on the client, so the comment is written
                            // under a new unique child of tbl_comment.
                            val commentPushkey = commentref?.push()?.key
                            commentref?.child(commentPushkey.toString())?.setValue(commentModel)
                            findViewById<EditText>(R.id.etComments).setText("")
                            // Adds one to tbl_image/<imageUniqueId>/noOfComment.
                            updateComment(imageUniqueId)
                        }

                    } else
                    //  ----- Opens Open Dialog
                        OpenDialog()
                }

            }
            R.id.llAddLike -> {
                run {
                    if (isUserlogin) {
                        likeModel = LikeModel(imageUniqueId, getString(R.string.adminId))
                        // The like button toggles by tap count. If three likes are shown, the
                        // first tap pushes a like and writes 4, the second deletes that like and
                        // writes 3, and a third tap pushes a new one again.
                        checkBtnClickCount++
                        if (checkBtnClickCount == 2 && likeModel.tivId!!.contains(imageUniqueId)) {
                            checkBtnClickCount = 0
                            deleteRecord(likeImgUnique)
                            arrayListSize--
                            updateLikes(imageUniqueId, arrayListSize)
                            tvLike.text = "" + arrayListSize.toString()
                        } else {
                            // The new key is kept so that the next tap can delete exactly this
                            // like.
                            likeImgUnique = likeref?.push()?.key!!
                            likeref?.child(likeImgUnique)!!.setValue(likeModel)
                            checkval = false
                            //------ Update Like
                            arrayListSize++
                            tvLike.text = "" + arrayListSize.toString()
                            updateLikes(imageUniqueId, arrayListSize)
                        }

                    } else
                //  ----- Opens Open Dialog
                        OpenDialog()
                }

            }


            R.id.ivShare -> {
                run {
                    val permission = MarshMallowPermission(this@DisplayImageActivity)
                    // The storage request is asynchronous, so the capture and share below run in
                    // the same tap whatever the user answers.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permission.checkPermissionForLocation()
                        if (!permission.checkPermissionForExternalStorage()) {
                            permission.requestPermissionForExternalStorage()
                        }
                        if (!permission.checkPermissionForExternalStorage()) {
                            permission.requestPermissionForExternalStorage()
                        }
                    }
                    val mView = findViewById<ImageView>(R.id.ivShare)
                    val bm = getBitmapOFRootView(mView)
                    // Throws if the drawing cache came back null.
                    createImage(bm!!)
                }

            }

            R.id.tvImage -> {
                val intent = Intent(applicationContext, ZoomActivity::class.java)
                intent.putExtra("Url", imageurl)
                startActivity(intent)
                var count: Int
                when {
                    // Only the two named flavors count image opens; any other flavor opens the
                    // zoom screen without touching the ad counter.
                    BuildConfig.FLAVOR == "shabdavaibhav" -> {
                        if (Utils.isNetworkAvailable(
                                this@DisplayImageActivity
                            )) {
                            var countval = MySharedPref.getString(this@DisplayImageActivity,
                                MyConstants.COUNT,"0")
                            // The counter is kept as a string here and compared lexicographically.
                            // For the single digits it climbs through, "4" < "5" stores "5", and
                            // the next open, reading "5", loads an ad.
                            if (countval.compareTo("5")<0) {
                                // A stored value that is not a number restarts the count from 1.
                                countval = ((countval.toIntOrNull() ?: 0) + 1).toString()
                                MySharedPref.setString(this@DisplayImageActivity,
                                    MyConstants.COUNT,countval)
                            } else {
                                MySharedPref.setString(this@DisplayImageActivity,
                                    MyConstants.COUNT, countval);
                                LoadAds.loadInterstitialAds(this@DisplayImageActivity)
                            }
                        }
                    }
                    // The same 5-step counter as in OpenDialog, kept as an Int.
                    BuildConfig.FLAVOR == "gujaratwildlife" -> if (Utils.isNetworkAvailable(
                            this@DisplayImageActivity
                        )) {
                        count = MySharedPref.getInt(this@DisplayImageActivity,
                            MyConstants.COUNT,0)
                        if (count < 5) {
                            count++
                            MySharedPref.setInt(this@DisplayImageActivity,
                                MyConstants.COUNT,count)
                        } else {
                            MySharedPref.setInt(this@DisplayImageActivity,
                                MyConstants.COUNT, count);
                            LoadAds.loadInterstitialAds(this@DisplayImageActivity)
                        }
                    }

                }

            }
            // Leaves through the normal back path, which runs onPause and then, if the activity
            // finishes, onDestroy.
            R.id.navigationbar -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_image)
        // Runs before the first onResume, so views, lists and table references exist before
        // getComment attaches its listener.
        init()
    }

    /**
     * Runs after onCreate and on every return to the activity. Each call re-reads the id and the
     * login state (the user may have signed in meanwhile) and registers the tbl_comment listener
     * that onPause removes.
     */
    override fun onResume() {
        super.onResume()
        imageUniqueId = intent.getStringExtra("imageuniqueid")!!
        sharefPrefDataGetSet()
        getComment()

    }

    override fun onPause() {
        super.onPause()
        // Detaching through commentref, the same tbl_comment path, keeps one comment listener per
        // resume instead of one more each time.
        commentListener?.let { commentref?.removeEventListener(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The like listener lives for the whole activity, so like counts keep updating while the
        // screen is paused.
        likeListener?.let { likeref?.removeEventListener(it) }
    }

    fun init() {

        adView = findViewById(R.id.adView)
        adRequest = AdRequest.Builder().build()
        // The banner request is built once per activity instance and loaded right away.
        adView!!.loadAd(adRequest!!)
        adView!!.visibility = View.VISIBLE
        // These must be assigned before bundledData and the listeners, which write to them.
        tvLike = findViewById<TextView>(R.id.tvLike)
        tvComment = findViewById<TextView>(R.id.tvComment)
        llComment = findViewById<LinearLayout>(R.id.llComment)
        // ----- Array List Intialized
        imgLikeList = ArrayList()
        imgCommentList = ArrayList()
        findViewById<View>(R.id.ivShare).setOnClickListener(this)

        // Opens MessageBottomDialog with this image's key as "userpushkey". The same dialog
        // instance is reused, so it is removed first and then shown again.
        llComment!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val args = Bundle()
                args.putString("userpushkey", imageUniqueId)
                messageBottomDialog.setArguments(args)
                supportFragmentManager.beginTransaction().remove(messageBottomDialog).commit()
                messageBottomDialog.show(
                    supportFragmentManager,
                    messageBottomDialog.getTag()
                )

            }
        })
        findViewById<View>(R.id.tvImage).setOnClickListener(this)
        findViewById<View>(R.id.llAddLike).setOnClickListener(this)
        findViewById<View>(R.id.navigationbar).setOnClickListener(this)
        findViewById<View>(R.id.btnadd).setOnClickListener(this)
        bundledData()
        // The like listener uses its own tbl_likes reference, so it does not depend on
        // firebaseDatabaseInstance running first.
        getImgLike()
        firebaseDatabaseInstance()
        // Reads the login flag so that taps before the first onResume see the stored value instead
        // of the default true.
        sharefPrefDataGetSet()
    }
}
