/*
 * Shows one text post passed in through Intent extras, with its date, like count and comment
 * count, and lets the user like it, comment on it, resize its text and share a screenshot of the
 * screen. The extras fill the views first. Live Firebase listeners on tbl_likes and tbl_comment
 * then replace both counts with the number of entries whose tivId contains userpushkey. A like or
 * comment is written as a new pushed child, and the matching counter on the post's node in
 * tbl_text is written after it. A login flag read from shared preferences decides whether a tap
 * may write or instead opens a dialog leading to LoginActivity, and a shared-preference counter
 * paces interstitial ads.
 */
package com.lanlenor.shabdavaibhav.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MarshMallowPermission
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.adapter.CommentAdapter
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.model.LikeModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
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
 * Handles every tappable view itself through onClick, dispatching on the view id.
 */
class DisplayMessageActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var tvImage: TextView
    lateinit var tvLike: TextView
    lateinit var tvComment: TextView

    /**
     * Read from the extras and stored; no other code here reads it.
     */
    private var uniqueid: String? = null
    /**
     * Key of the post in tbl_text. Likes and comments belong to this post when their tivId
     * contains it, and the tbl_text counters are written under it.
     */
    private var userpushkey: String? = null
    lateinit var fontSeekBar: SeekBar
    lateinit var adRequest: AdRequest
    var noOfLikes = 0
    var noOfComment = 0


    /**
     * Taps on llLike since the last unlike. Tap 1 likes (count 1), tap 2 unlikes and resets to 0,
     * tap 3 likes again.
     */
    var checkBtnClickCount = 0
    /**
     * Like count shown in tvLike. It is copied from likeList's size while checkval is true, then
     * changed only by ±1 on local taps.
     */
    var arrayListSize:Int = 0
    private var adView: AdView? = null
    /**
     * Set in firebaseDatabaseInstance; likeref, tableRef and commentref must be set before a like,
     * comment or counter update uses them.
     */
    private var rootRef: DatabaseReference? = null
    private var likeref : DatabaseReference? = null
    private var tableRef :DatabaseReference?=null
    /**
     * Push key of the like this screen last wrote, so that the next tap can remove that same
     * record.
     */
    private var likeunique: String? = null
    private var likeList: ArrayList<LikeModel>? = null
    private var commentList :ArrayList<CommentModel>?=null
    private var commentref :DatabaseReference?= null
    private var adapter : CommentAdapter?= null
    /**
     * Kept so the matching lifecycle method can detach the listener: comments in onPause, likes in
     * onDestroy.
     */
    private var likeListener: ValueEventListener? = null
    private var commentListener: ValueEventListener? = null

    /**
     * Stays true until the first local like. After that, getLike's listener no longer overwrites
     * arrayListSize or tvLike, so the locally adjusted count stands.
     */
    private var checkval = true
    val requestPermissionCode = 1
    /**
     * Starts true, but sharedPrefDataGetSet replaces it with the stored flag, defaulting to false.
     */
    private var isUserlogin = true
    /**
     * Reads tbl_text/<key> once and removes each child of that record one by one; Firebase drops
     * the record itself once it has no children left. A null key throws at the !! and is caught
     * and printed.
     */
    private fun DeleteMessage(likepushkey: String?) {
        try {
            val textRef = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child(
                "tbl_text")
            val recordRef = textRef.child(likepushkey!!)
            recordRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (postSnapshot in dataSnapshot.getChildren()) {
                        postSnapshot.getRef().removeValue()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.e("Cancel", "onCancelled", databaseError.toException())
                }
            })
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Asks the user to log in. No only closes the dialog. Yes opens LoginActivity and then, when
     * online, advances the shared ad counter.
     */
    private fun OpenDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.login_msg))
        builder.setNegativeButton(R.string.no, object:DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {
                di?.dismiss()
            }
        })

        builder.setPositiveButton(R.string.yes, object: DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                val intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)
                if (Utils.isNetworkAvailable(this@DisplayMessageActivity)) {
                    // Below 5 the counter is raised by one and saved; from 5 on it stays at 5 and
                    // an interstitial is loaded on every later pass. Starting from 0, the sixth
                    // pass is the first to load an ad.
                    var count = MySharedPref.getInt(this@DisplayMessageActivity, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this@DisplayMessageActivity,
                            MyConstants.COUNT,
                            count)
                        LoadAds.loadInterstitialAds(this@DisplayMessageActivity)
                    } else {
                        MySharedPref.setInt(this@DisplayMessageActivity,
                            MyConstants.COUNT,
                            ++count)
                    }

                }
            }
        })

        val alertD = builder.create()
        alertD.show()
    }
    /**
     * Fills the views from the extras; a missing count shows 0. It must run before getLike, whose
     * listener returns without counting when userpushkey is null.
     */
    private fun bundledData() {
        tvImage.text = intent.getStringExtra("message")
        findViewById<TextView>(R.id.tvDate).text = intent.getStringExtra("currentdate")
        tvLike.text = "" + intent.getIntExtra("noOfLikes", 0).toString()
        tvComment.text = "" + intent.getIntExtra("noOfComment", 0).toString()
        uniqueid = intent.getStringExtra("uniqueid")
        userpushkey = intent.getStringExtra("userpushkey")
        Log.i("textuntiqueid", "ID==>$userpushkey")
    }
    /**
     * Builds the three table references under the app's database node. It runs after getLike in
     * init, which is harmless because getLike builds its own reference.
     */
    private fun firebaseDatabaseInstance() {
        rootRef = FirebaseDatabase.getInstance().reference
        likeref = rootRef?.child(Util.DATABASE_NAME)!!.child("tbl_likes")
        tableRef =rootRef?.child(Util.DATABASE_NAME)!!.child("tbl_text")
        commentref=rootRef?.child(Util.DATABASE_NAME)!!.child("tbl_comment")

        // Lets long post text scroll inside its TextView.
        tvImage.setMovementMethod(ScrollingMovementMethod())
    }
    /**
     * Restores the login flag and the saved text size (default 20 sp). The println logs the flag
     * before it is reloaded, so it shows the previous value.
     */
    private fun sharedPrefDataGetSet() {
        val prefs = applicationContext.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE)
        println("is user login >>>>$isUserlogin")
        isUserlogin = prefs.getBoolean("Isnormallogin", false)
        tvImage.textSize = prefs.getInt("fontsize", 20).toFloat()
        Log.i("username", "nm==>" + prefs.getString("email", ""))
    }
    /**
     * Text size follows the seek bar live; a progress of 0 gives size 0. The value is saved only
     * when the drag ends, and sharedPrefDataGetSet restores it the next time the screen opens.
     */
    private fun textSizeSeekBar() {
        fontSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvImage.textSize = progress.toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val prefs = getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("fontsize", seekBar!!.progress)
                // commit writes synchronously, so the size is on disk before the callback returns.
                editor.commit()
            }

        })

    }
    /**
     * Adds one to the post's noOfComment in tbl_text after a comment is posted.
     */
    private fun updateComment(pushkey: String) {
        tableRef!!.child(pushkey).addListenerForSingleValueEvent(object :ValueEventListener{
            override fun onCancelled(databaseError: DatabaseError) {
                Log.d("User", databaseError.message)
            }
            override fun onDataChange( dataSnapshot: DataSnapshot) {
                // setValue writes at this path even when the snapshot shows no data there, which
                // creates the node. A missing count counts as 0.
                dataSnapshot.ref.child("noOfComment").setValue((dataSnapshot.child("noOfComment").value as? Long ?: 0L) + 1).toString()
            }

        })
    }
    /**
     * Writes the given count as the post's noOfLikes, replacing the stored value rather than
     * adding to it; with arrayListSize at 3, 3 is written. Exceptions such as a null tableRef are
     * caught and printed.
     */
    private fun updateLike(pushkey: String,noOfLikes: Int) {
        try {
            tableRef!!.child(pushkey).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    dataSnapshot.ref.child("noOfLikes").setValue(noOfLikes)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Compresses the screenshot to JPEG at quality 40 in memory, writes it to a file, opens a
     * share chooser, and then advances the ad counter the same way OpenDialog does. Any exception
     * is caught and printed, so a failed share does nothing visible.
     */
    fun createImage(bmp: Bitmap) {
        val bos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, bos)
        File(Environment.getExternalStorageDirectory()
            .toString() + "/recipeimage.jpg")
        val fo: FileOutputStream

        try {
            val path = Util.createDirIfNotExists()
            val r = Random()
            // Suffix is 0 to 9999, so a repeated suffix reuses an existing file name.
            val suffix = r.nextInt(10000)
            val fname = getString(R.string.screenshort) + suffix + ".jpg"
            var file1 = File(path, fname)


            // createNewFile returns false and leaves an existing file alone; the FileOutputStream
            // below then truncates it before writing.
            file1.createNewFile()

            file1.createNewFile()
            fo = FileOutputStream(file1)
            // use closes the stream even when write throws.
            fo.use { it.write(bos.toByteArray()) }
            // API 22 and below share a plain file Uri. Newer versions go through FileProvider,
            // whose authority string must match the provider declared for this package.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val uriToImage = Uri.fromFile(file1)
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "image/jpeg"
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage)
                startActivity(Intent.createChooser(shareIntent,
                    resources.getString(R.string.share_image_tutorial)))
                if (Utils.isNetworkAvailable(this@DisplayMessageActivity)) {
                    var count = MySharedPref.getInt(this@DisplayMessageActivity, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this@DisplayMessageActivity,
                            MyConstants.COUNT,
                            count)
                        LoadAds.loadInterstitialAds(this@DisplayMessageActivity)
                    } else {
                        MySharedPref.setInt(this@DisplayMessageActivity,
                            MyConstants.COUNT,
                            ++count)
                    }

                }
            } else {
                try {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "image/jpeg"
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(applicationContext,
                            applicationContext.packageName + ".my.package.name.provider", file1))
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Lets the app chosen in the chooser read the content Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(shareIntent,
                        resources.getString(R.string.share_image_tutorial)))
                    if (Utils.isNetworkAvailable(this@DisplayMessageActivity)) {
                        var count = MySharedPref.getInt(this@DisplayMessageActivity, MyConstants.COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this@DisplayMessageActivity,
                                MyConstants.COUNT,
                                count)
                            LoadAds.loadInterstitialAds(this@DisplayMessageActivity)
                        } else {
                            MySharedPref.setInt(this@DisplayMessageActivity,
                                MyConstants.COUNT,
                                ++count)
                        }

                    }
                } catch (e: java.lang.Exception) {
                    if (e.message != null && e.message!!.contains("webview")) {
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as DeleteMessage, but on a tbl_likes record: each child of the like is removed,
     * so the record disappears. A null key is caught; read errors are ignored.
     */
    fun deleteLike(likepushkey: String?) {
        try {
            val likeref = FirebaseDatabase.getInstance().getReference().child(Util.DATABASE_NAME).child("tbl_likes")
            val recordRef = likeref.child(likepushkey!!)
            recordRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (postSnapshot in dataSnapshot.getChildren()) {
                        postSnapshot.getRef().removeValue()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Captures the drawing cache of the whole window root, not just the passed view.
     */
    fun getBitmapOFRootView(v: View): Bitmap? {
        val rootview = v.rootView
        rootview.isDrawingCacheEnabled = true
        return rootview.getDrawingCache()
    }

    /**
     * Only when online: attaches a live listener to all of tbl_comment. On each change it rebuilds
     * commentList from scratch and sets tvComment to its size, which replaces the count from the
     * extras. With 3 comments of which 2 match, tvComment shows 2.
     */
    fun getComment() {
        if (Util.isNetworkAvailable(applicationContext)) {
            val rootRef = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
            val commentsRef = rootRef.child("tbl_comment")
            commentListener = commentsRef.addValueEventListener(object :ValueEventListener{
                override fun onCancelled(error: DatabaseError) {
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    commentList!!.clear()
                    for (dataSnapshot in snapshot.children){
                        val comment = dataSnapshot.getValue(CommentModel::class.java)!!
                        try {
                            // A comment whose tivId is null throws here inside the try and is
                            // skipped.
                            if (comment.tivId!!.contains(userpushkey.toString())){
                                commentList!!.add(comment)
                                // A new adapter is built and set for each matching comment; the
                                // last one built stays on the list.
                                adapter =CommentAdapter(applicationContext,R.layout.item_comment,commentList!!)
                                val listview = findViewById<ListView>(R.id.listview)
                                listview.adapter = adapter
                            }
                        }
                        catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    adapter?.notifyDataSetChanged()
                    tvComment.text= commentList!!.size.toString()
                }

            })
        }
    }
    /**
     * Only when online: attaches a live listener to all of tbl_likes, which stays attached until
     * onDestroy. On each change it recounts likes whose tivId contains userpushkey.
     */
    fun getLike() {
        if (Util.isNetworkAvailable(applicationContext)) {
            try {
                val rootRef =
                    FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)
                val likeref = rootRef.child("tbl_likes")
                likeListener = likeref.addValueEventListener(object : ValueEventListener {

                    override fun onCancelled(error: DatabaseError) {

                    }
                    @SuppressLint("SetTextI18n")
                    override fun onDataChange(snapshot: DataSnapshot) {
                        Log.d("TAG",
                            "onDataChange: " + snapshot.getChildrenCount())
                        Log.d("TAG",
                            "userpushkey: $userpushkey")
                        likeList?.clear()
                        for (postSnapshot in snapshot.children) {
                            Log.d("TAG",
                                "onDataChange: $postSnapshot")
                            val likeBean =
                                postSnapshot.getValue(LikeModel::class.java)!!
                            Log.d("TAG",
                                "likeBean: $likeBean")

                            try {
                                if (userpushkey == null) {
                                    // return leaves onDataChange entirely, so with no userpushkey
                                    // neither the list nor the shown count is updated.
                                    return
                                }
                                if (likeBean.tivId!!.contains(userpushkey!!)) {
                                    likeList?.add(likeBean)
                                }
                            }
                            catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                        if(checkval){
                            Log.i("Likeuser","size==>"+likeList?.size)
                            arrayListSize = likeList!!.size
                            tvLike.text=arrayListSize.toString()
                        }
                    }
                })
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    @SuppressLint("SetTextI18n")
    override fun onClick(view: View?) {
        when (view!!.id) {
            // On Marshmallow and later, storage permission is requested when missing. The capture
            // and file write below run in the same tap, whatever the permission state.
            R.id.ivShare ->{
                val permission = MarshMallowPermission(this)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permission.checkPermissionForLocation()
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage()
                    }
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage()
                    }
                }
                val ivShare = findViewById<ImageView>(R.id.ivShare)
                val bm = getBitmapOFRootView(ivShare)
                // Passes the root screenshot, which includes the whole visible screen, to
                // createImage.
                createImage(bm!!)

            }
            // Logged-in users toggle their like: the first tap pushes a LikeModel and raises the
            // count, the second deletes that record and lowers it. The new count is written to
            // tbl_text each time.
            R.id.llLike -> {
                    if(isUserlogin) {
                        val likeBean = LikeModel(userpushkey, getString(R.string.adminId))
                        checkBtnClickCount += 1
                        // Checks the new bean's own tivId against userpushkey, so the unlike
                        // branch depends only on checkBtnClickCount reaching 2 and on this check.
                        val myidcheck = likeBean.tivId?.contains(userpushkey.toString())
                        if (checkBtnClickCount == 2 && myidcheck!!) {
                            checkBtnClickCount = 0
                            arrayListSize--
                            updateLike(userpushkey.toString(), arrayListSize)
                            tvLike.text = "" + arrayListSize.toString()
                            deleteLike(likeunique)
                            Log.i("likeuniqueId", "like ==>$arrayListSize")
                            return
                        }

                        // The push key is generated on the device and is unique; keeping it lets
                        // the next tap delete exactly this like.
                        likeunique = likeref!!.push().key
                        likeref!!.child(likeunique!!).setValue(likeBean)
                        // From here on the tbl_likes listener no longer overwrites the locally
                        // adjusted count.
                        checkval = false
                        arrayListSize++
                        tvLike.text = "" + arrayListSize.toString()
                        updateLike(userpushkey.toString(), arrayListSize)
                        Log.i("likeuniqueId", "like var ==>$arrayListSize")
                    }
                else{
                  OpenDialog()
                    }

            }
            // Logged-in users post a comment to tbl_comment under a new push key, then clear the
            // input field; others get the login dialog.
            R.id.btnAdd ->{
                println(" user logined or not ::::$isUserlogin")
                if (isUserlogin) {
                    val etComment = findViewById<EditText>(R.id.etComment)
                    val name = etComment.text.toString()
                    val inputText = etComment.text.toString()
                    // Regex("") matches only an empty string, so text made only of spaces is still
                    // posted.
                    if (Regex("").matches(inputText)) {
                        Toast.makeText(applicationContext, R.string.comment_err, Toast.LENGTH_LONG).show()
                        return
                    }


                    // name and inputText hold the same text; the model gets the post key, the
                    // admin id string and the comment text.
                    val commentModel = CommentModel(userpushkey,getString(R.string.adminId), name)
                    val commentpushkey = commentref!!.push().key
                    commentref!!.child(commentpushkey!!).setValue(commentModel)
                    etComment.setText("")
                    // This adds one to the stored noOfComment. The read and the write are two steps,
                    // so two posts at the same moment can still count as one.
                    updateComment(userpushkey.toString())
                } else
                    OpenDialog()
            }
            R.id.llBack-> onBackPressed()
        }
    }


    /**
     * All view setup and listener registration happens in init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_message)
        init()
    }
    override fun onResume() {
        super.onResume()
        // Re-reads the key from the same Intent before attaching the comment listener. Paired with
        // onPause, this keeps one comment listener per visible period.
        userpushkey=intent.getStringExtra("userpushkey")
        getComment()
    }
    override fun onPause() {
        super.onPause()
        // Detaches the comment listener so a paused screen stops rebuilding its list.
        commentListener?.let { commentref?.removeEventListener(it) }
    }
    override fun onDestroy() {
        super.onDestroy()
        // The like listener added in init lives until the screen is destroyed.
        likeListener?.let { likeref?.removeEventListener(it) }
    }

    /**
     * Order matters: both lists exist before any listener can fire, bundledData sets userpushkey
     * before getLike, and the table references exist before any tap can reach them.
     */
    fun init(){
        likeList = ArrayList<LikeModel>()
        commentList =ArrayList<CommentModel>()
        Util.Prefnm(applicationContext)
        tvImage = findViewById<TextView>(R.id.tvImage)
        fontSeekBar=findViewById<SeekBar>(R.id.fontSeekBar)
      val llBack = findViewById<LinearLayout>(R.id.llBack)
        val ivShare = findViewById<ImageView>(R.id.ivShare)
        ivShare.setOnClickListener(this)
        llBack.setOnClickListener(this)
        tvLike =findViewById<TextView>(R.id.tvLike)
        tvComment=findViewById<TextView>(R.id.tvComment)

        val  llLike = findViewById<LinearLayout>(R.id.llLike)
        val llComment =findViewById<LinearLayout>(R.id.llComment)
        val btnAdd =findViewById<Button>(R.id.btnAdd)
        llLike.setOnClickListener(this)
        // onClick has no branch for llComment, so its taps pass through the when without effect.
        llComment.setOnClickListener(this)
        btnAdd.setOnClickListener(this)
        textSizeSeekBar()
        /* Banner Ads*/
        adView = findViewById<AdView>(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
        adView!!.visibility = View.VISIBLE
        bundledData()
        getLike()
        firebaseDatabaseInstance()
        sharedPrefDataGetSet()

    }
}
