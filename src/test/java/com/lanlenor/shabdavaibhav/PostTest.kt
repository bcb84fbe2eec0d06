/*
 * Robolectric tests for reading a text or image post: liking and unliking it, commenting, sharing
 * a screenshot through a FileProvider, zooming and saving the image, and the sign-in prompt a
 * signed-out reader gets. The helpers write post rows into the database under tbl_text or
 * tbl_image and return the Intent that a feed row would build, so each screen opens as it would
 * from the feed. Each action is a tap followed by idle, after which the test reads both the views
 * and the database nodes through TestData.read. Lifecycle steps are driven by hand to check that a
 * screen follows the database while it is resumed and stops once it is destroyed.
 */
package com.lanlenor.shabdavaibhav

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.OpenableColumns
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.firebase.database.FirebaseDatabase
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.shabdavaibhav.TestData.db
import com.lanlenor.shabdavaibhav.TestData.idle
import com.lanlenor.shabdavaibhav.TestData.read
import com.lanlenor.shabdavaibhav.activity.DisplayCommentActivity
import com.lanlenor.shabdavaibhav.activity.DisplayImageActivity
import com.lanlenor.shabdavaibhav.activity.DisplayMessageActivity
import com.lanlenor.shabdavaibhav.activity.LoginActivity
import com.lanlenor.shabdavaibhav.activity.ZoomActivity
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.lanlenor.shabdavaibhav.model.AdminAddTextModel
import com.lanlenor.shabdavaibhav.model.CommentModel
import com.lanlenor.shabdavaibhav.model.LikeModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.lang.ref.WeakReference

/**
 * Native graphics lets the share path draw the window into a real bitmap and compress it, which
 * the screenshot width and size checks rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostTest {
    /**
     * A getter, so each use reads TestData.context as it is at that moment rather than a value
     * captured when the test object was built.
     */
    private val context get() = TestData.context

    /**
     * FileProvider keeps each authority's roots in a static cache for the life of the process, but
     * Robolectric gives every test a new external storage folder: without this, only the first test
     * to share would find its file under the provider's root.
     */
    @Before
    fun forgetProviderRoots() {
        // Uses reflection on a non-public field, so a renamed field throws NoSuchFieldException
        // and every test then fails during setup.
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    /** A text post as the admin puts it, and the Intent the text feed builds for its row. */
    private fun textPost(text: String, likes: Int = 0, comments: Int = 0): Intent {
        // push().key yields a unique key, and the post is then written under that same key with
        // textuniqueid set. Row key and stored id therefore match, and the likes and comments
        // refer to that key.
        val key = db().child("tbl_text").push().key!!
        // Created and updated times use the same string that the intent carries as currentdate, so
        // the shown date can be compared directly.
        val post = AdminAddTextModel(TestData.adminId, text, "05-03-2024 10:15:00", "05-03-2024 10:15:00", likes, comments, null)
        post.textuniqueid = key
        db().child("tbl_text").child(key).setValue(post)
        idle()
        // The extras are those the feed passes: message, like and comment counts, push key and
        // date.
        return Intent(context, DisplayMessageActivity::class.java).putExtra("message", text)
            .putExtra("noOfLikes", likes).putExtra("noOfComment", comments)
            .putExtra("userpushkey", key).putExtra("currentdate", "05-03-2024 10:15:00")
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * An extension so that a test reads as screen.tap(id); like click in MenuTest, it idles after
     * the click.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** Drags the slider's thumb from its left end to the given fraction of its track. */
    private fun drag(bar: SeekBar, fraction: Float) {
        // The track excludes both paddings, so the thumb's x for a fraction f is paddingLeft + f *
        // track.
        val track = bar.width - bar.paddingLeft - bar.paddingRight
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        // All three events share one down time, t, so they form a single gesture: down at the left
        // end, a move to the fraction, and up at the same place.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to fraction, MotionEvent.ACTION_UP to fraction)
            .forEach { (action, f) -> bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.paddingLeft + f * track, y, 0)) }
        idle()
    }

    /**
     * Converts sp to pixels with the test display metrics, because TextView reports textSize in
     * pixels.
     */
    private fun sp(size: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), context.resources.displayMetrics)

    /**
     * The user comments of the adapter's items, in order; a ListView with no adapter yet gives an
     * empty list.
     */
    private fun comments(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as CommentModel).userComment }

    @Test
    fun readTextPost() {
        TestData.signIn(true)
        val intent = textPost("Words carry weight", likes = 0, comments = 0)
        val key = intent.getStringExtra("userpushkey")!!
        val screen = TestData.launch(DisplayMessageActivity::class.java, intent)
        assertEquals("Words carry weight", text(screen, R.id.tvImage))
        assertEquals("05-03-2024 10:15:00", text(screen, R.id.tvDate))
        assertEquals("0", text(screen, R.id.tvLike))
        assertEquals("0", text(screen, R.id.tvComment))

        // font size: drag the slider, the text follows and the size is back on the next open
        val bar = screen.findViewById<SeekBar>(R.id.fontSeekBar)
        // Dragging to three quarters of the track must give progress 30, and the text size must
        // become 30sp within a hundredth of a pixel.
        drag(bar, 0.75f)
        assertEquals(30, bar.progress)
        assertEquals(sp(30), screen.findViewById<TextView>(R.id.tvImage).textSize, 0.01f)
        // A second screen on the same post also opens at 30sp, so the chosen size outlives the
        // first screen.
        val again = TestData.launch(DisplayMessageActivity::class.java, Intent(intent))
        assertEquals(sp(30), again.findViewById<TextView>(R.id.tvImage).textSize, 0.01f)

        // like, then take it back
        screen.tap(R.id.llLike)
        // Liking leaves exactly one like row, and it points at this post's key.
        val likes = read(db().child("tbl_likes")).children.map { it.getValue(LikeModel::class.java)!!.tivId }
        assertEquals(listOf(key), likes)
        assertEquals("1", text(screen, R.id.tvLike))
        // Counts are compared as Long because the database client returns integral numbers as
        // Long.
        assertEquals(1L, read(db().child("tbl_text").child(key).child("noOfLikes")).value)
        // A second tap removes the like row and brings the count back to 0 on the screen and in
        // the post.
        screen.tap(R.id.llLike)
        assertEquals(0L, read(db().child("tbl_likes")).childrenCount)
        assertEquals("0", text(screen, R.id.tvLike))
        assertEquals(0L, read(db().child("tbl_text").child(key).child("noOfLikes")).value)
        // the second screen on this post follows the likes, the undone one included
        assertEquals("0", text(again, R.id.tvLike))

        // an empty comment is refused, a written one is posted and listed
        screen.tap(R.id.btnAdd)
        assertEquals(context.getString(R.string.comment_err), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.etComment).setText("Lovely lines")
        screen.tap(R.id.btnAdd)
        val stored = read(db().child("tbl_comment")).children.map { it.getValue(CommentModel::class.java)!! }
        assertEquals(listOf(key to "Lovely lines"), stored.map { it.tivId to it.userComment })
        assertEquals(listOf("Lovely lines"), comments(screen.findViewById(R.id.listview)))
        assertEquals("1", text(screen, R.id.tvComment))
        assertEquals(1L, read(db().child("tbl_text").child(key).child("noOfComment")).value)
        // The input box is cleared once the comment is posted.
        assertEquals("", text(screen, R.id.etComment))

        // share: the screenshot is written and offered through the FileProvider
        screen.tap(R.id.ivShare)
        // shared() skips the permission-request intent and asks the FileProvider for the file's
        // name and size.
        val (name, size) = shared(screen)
        // The screenshot file must be in the app's folder with the size the provider reports.
        val shot = File(Util.createDirIfNotExists(), name).readBytes()
        assertEquals(size, shot.size.toLong())
        // a JPEG of the whole window, drawn from the root view's drawing cache
        assertEquals(screen.window.decorView.width, BitmapFactory.decodeByteArray(shot, 0, shot.size).width)

        // a paused screen follows the comments again when it resumes, and nothing once it is closed
        val closed = org.robolectric.Robolectric.buildActivity(DisplayMessageActivity::class.java, Intent(intent)).setup()
        // Paused before the comment arrives; after resume the count reads 2, so the screen picks
        // up a change made while it was paused.
        idle(); closed.pause()
        comment(key, "While away")
        closed.resume(); idle()
        assertEquals("2", text(closed.get(), R.id.tvComment))
        closed.pause().stop().destroy()
        // These writes go straight to the database, bypassing the screen. After destroy, the shown
        // counts must stay at 0 likes and 2 comments.
        db().child("tbl_likes").push().setValue(LikeModel(key, TestData.adminId))
        comment(key, "After")
        assertEquals("0", text(closed.get(), R.id.tvLike))
        assertEquals("2", text(closed.get(), R.id.tvComment))
    }

    /** An image post as the admin's upload leaves it; its picture is a small PNG at a file: URL. */
    private fun imagePost(likes: Int = 0, comments: Int = 0): Intent {
        // An 8 by 8 red PNG in the app's files folder. Its file: URL is what the post stores, so
        // loading it needs no network.
        val file = File(context.filesDir, "post.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val url = Uri.fromFile(file).toString()
        // Unlike textPost, the key comes from a push at the root, but the row is still written
        // under tbl_image at that key.
        val key = db().push().key!!
        val post = AdminAddImageModel(TestData.adminId, url, "06-03-2024 09:00:00", "06-03-2024 09:00:00", likes, comments, null)
        post.imageuniqueid = key
        db().child("tbl_image").child(key).setValue(post)
        idle()
        return Intent(context, DisplayImageActivity::class.java).putExtra("imgurl", url)
            .putExtra("imageuniqueid", key).putExtra("datetime", "06-03-2024 09:00:00")
            .putExtra("noOfLikes", likes).putExtra("noOfComment", comments)
    }

    /**
     * Writes a comment row for any item id, as another reader would, without going through a
     * screen, then idles before returning.
     */
    private fun comment(tivId: String, words: String) {
        db().child("tbl_comment").push().setValue(CommentModel(tivId, TestData.adminId, words))
        idle()
    }

    /**
     * The chooser the screen opened (after the storage permission request that comes first): name
     * and size of the shared content: Uri, asked of the FileProvider.
     */
    private fun shared(from: Activity): Pair<String, Long> {
        // Draws started intents in order and takes the first one that is not a permission request,
        // since the storage permission request comes first.
        val chooser = generateSequence { shadowOf(from).nextStartedActivity }.first { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared Uri is in the chooser's wrapped send intent, under EXTRA_STREAM.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The authority is the package name plus the provider suffix that this app registers.
        assertEquals(context.packageName + ".my.package.name.provider", uri.authority)
        // A query with a null projection on a FileProvider Uri returns the display-name and size
        // columns. use closes the cursor even when an assertion throws.
        context.contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            return it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)) to it.getLong(it.getColumnIndex(OpenableColumns.SIZE))
        }
    }

    @Test
    fun viewImagePost() {
        TestData.signIn(true)
        // The post claims one comment, matching the single comment added next for this key. The
        // comment for another post must not be listed.
        val intent = imagePost(likes = 0, comments = 1)
        val key = intent.getStringExtra("imageuniqueid")!!
        comment(key, "Bright colours")
        comment("another-post", "Elsewhere")
        val screen = TestData.launch(DisplayImageActivity::class.java, intent)
        assertEquals("06-03-2024 09:00:00", text(screen, R.id.tvDate))
        assertEquals("0", text(screen, R.id.tvLike))
        assertEquals("1", text(screen, R.id.tvComment))
        assertEquals(listOf("Bright colours"), comments(screen.findViewById(R.id.listViewComments)))

        // Liking and unliking work as on the text screen, but against tbl_image.
        screen.tap(R.id.llAddLike)
        assertEquals(listOf(key), read(db().child("tbl_likes")).children.map { it.getValue(LikeModel::class.java)!!.tivId })
        assertEquals("1", text(screen, R.id.tvLike))
        assertEquals(1L, read(db().child("tbl_image").child(key).child("noOfLikes")).value)
        screen.tap(R.id.llAddLike)
        assertEquals(0L, read(db().child("tbl_likes")).childrenCount)
        assertEquals("0", text(screen, R.id.tvLike))
        assertEquals(0L, read(db().child("tbl_image").child(key).child("noOfLikes")).value)

        // An empty comment is refused. A written one is appended after the existing one, and the
        // count goes from 1 to 2.
        screen.tap(R.id.btnadd)
        assertEquals(context.getString(R.string.comment_err), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.etComments).setText("Nice light")
        screen.tap(R.id.btnadd)
        assertEquals(listOf("Bright colours", "Nice light"), comments(screen.findViewById(R.id.listViewComments)))
        assertEquals("2", text(screen, R.id.tvComment))
        assertEquals(2L, read(db().child("tbl_image").child(key).child("noOfComment")).value)

        screen.tap(R.id.ivShare)
        val (name, size) = shared(screen)
        // Only the name's prefix and a lower bound on size are checked, since the screenshot name
        // varies from run to run.
        assertTrue(name.startsWith("Screenshot_") && size > 100)

        // the ad counter, stored as a number by other screens: 4 -> 5, then an interstitial
        MySharedPref.setInt(context, MyConstants.COUNT, 4)
        // Tapping the image opens ZoomActivity with the image url under the Url extra and counts
        // the tap, from 4 to 5. The next tap, made at 5, shows the interstitial dialog.
        screen.tap(R.id.tvImage)
        val zoom = shadowOf(screen).nextStartedActivity
        assertEquals(ZoomActivity::class.java.name, zoom.component!!.className)
        assertEquals(intent.getStringExtra("imgurl"), zoom.getStringExtra("Url"))
        assertEquals(5, MySharedPref.getInt(context, MyConstants.COUNT, 0))
        screen.tap(R.id.tvImage)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // opened offline, the screen counts on from the stored total
        shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = TestData.launch(DisplayImageActivity::class.java, intent)
        offline.findViewById<EditText>(R.id.etComments).setText("Later")
        offline.tap(R.id.btnadd)
        // The stored count was 2, and the comment posted offline still adds one, making 3.
        assertEquals(3L, read(db().child("tbl_image").child(key).child("noOfComment")).value)
    }

    @Test
    fun imageScreenSeesSignInOnReturnAndDropsItsListeners() {
        val intent = imagePost()
        // Reads the database's non-public watchers list by reflection, so that active listeners
        // can be counted.
        val watchers = FirebaseDatabase::class.java.getDeclaredField("watchers").apply { isAccessible = true }
            .get(FirebaseDatabase.getInstance()) as List<*>
        val before = watchers.size
        val screen = Robolectric.buildActivity(DisplayImageActivity::class.java, intent).setup()
        idle()
        TestData.signIn(true) // signed in from the login dialog, then back
        // After signing in, two pause and resume rounds must leave exactly two more listeners than
        // before, so repeated resumes do not pile up listeners.
        screen.pause().resume().pause().resume()
        idle()
        assertEquals(before + 2, watchers.size)
        // The like now goes through, so the screen has seen the sign-in made while it was paused.
        screen.get().tap(R.id.llAddLike)
        assertEquals(1L, read(db().child("tbl_likes")).childrenCount)
        screen.pause().stop().destroy()
        // Destroy removes every listener the screen added.
        assertEquals(before, watchers.size)
    }

    @Test
    fun zoomDownloadsSavesSharesAndCloses() {
        // The download is an AsyncTask: run it in place, its result comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val url = imagePost().getStringExtra("imgurl")
        val zoom = TestData.launch(ZoomActivity::class.java, Intent(context, ZoomActivity::class.java).putExtra("Url", url))
        // the downloaded copy waits for the storage permission, then Share sends it
        val downloads = File(Environment.getExternalStorageDirectory(), "ShabdaVaibhav")
        // No downloaded file exists before the permission is granted. listFiles is null while the
        // folder is missing, which the ?. handles.
        assertNull(downloads.listFiles()?.firstOrNull())
        val write = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        shadowOf(TestData.context as android.app.Application).grantPermissions(write)
        // Grants the permission in the shadow app, then delivers the result to the screen as the
        // system would, after which the download is saved.
        zoom.onRequestPermissionsResult(zoom.RequestPermissionCode, arrayOf(write), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val copy = downloads.listFiles()!!.single()
        // Decoding the copy gives width 8, the width of the posted bitmap.
        assertEquals(8, copy.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.width)
        zoom.tap(R.id.tvShare)
        // Share sends that same file: the name and length match what the provider reports.
        assertEquals(copy.name to copy.length(), shared(zoom))

        zoom.tap(R.id.tvSave)
        assertEquals(context.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast())
        val saved = File(Environment.getExternalStorageDirectory(), "ShabdaVaibhav_SaveImage").listFiles()!!.single()
        assertEquals(8, BitmapFactory.decodeByteArray(saved.readBytes(), 0, saved.length().toInt()).width)

        // After saving, Share sends the saved file rather than the downloaded copy.
        zoom.tap(R.id.tvShare)
        assertEquals(saved.name to saved.length(), shared(zoom))

        zoom.tap(R.id.ivClose)
        assertTrue(zoom.isFinishing)
        // A download task whose weak reference is empty has no screen to update. The test only
        // requires that it finish without throwing.
        ZoomActivity.DownloadImage(WeakReference<ZoomActivity>(null)).execute(url) // screen already collected
        idle()

        // an image that cannot be read: no crash, and Share (here on API 22) sends nothing
        val broken = TestData.launch(ZoomActivity::class.java, Intent(context, ZoomActivity::class.java).putExtra("Url", "file:/missing.png"))
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to 22 only for the tap and restored in finally, so later tests see the
        // real level even if the tap throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 22)
        try { broken.tap(R.id.tvShare) } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
        // Searches every started intent for a chooser and requires that there is none.
        assertTrue(generateSequence { shadowOf(broken).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun commentScreenListsAndPostsForItsItem() {
        val key = imagePost(comments = 1).getStringExtra("imageuniqueid")!!
        comment(key, "First!")
        comment("another-post", "Elsewhere")
        // The screen takes the item key and the name of the table whose noOfComment it updates.
        val screen = TestData.launch(DisplayCommentActivity::class.java,
            Intent(context, DisplayCommentActivity::class.java).putExtra("uniqueid", key).putExtra("tblnm", "tbl_image"))
        assertEquals(listOf("First!"), comments(screen.findViewById(R.id.listview)))

        screen.findViewById<EditText>(R.id.etComment).setText("Second")
        screen.tap(R.id.btnAdd)
        assertEquals(listOf("First!", "Second"), comments(screen.findViewById(R.id.listview)))
        assertEquals(2L, read(db().child("tbl_image").child(key).child("noOfComment")).value)

        // a closed screen stops following the comments
        val closed = org.robolectric.Robolectric.buildActivity(DisplayCommentActivity::class.java, Intent(screen.intent)).setup()
        idle(); closed.pause().stop().destroy()
        screen.findViewById<EditText>(R.id.etComment).setText("Third")
        screen.tap(R.id.btnAdd)
        assertEquals(2, closed.get().findViewById<ListView>(R.id.listview).adapter.count)
        // opened offline, the screen counts on from the stored total
        shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = TestData.launch(DisplayCommentActivity::class.java, Intent(screen.intent))
        offline.findViewById<EditText>(R.id.etComment).setText("Fourth")
        offline.tap(R.id.btnAdd)
        // The stored total was 3 after "Third", so the comment posted offline makes 4.
        assertEquals(4L, read(db().child("tbl_image").child(key).child("noOfComment")).value)

        screen.tap(R.id.navigationbar)
        assertTrue(screen.isFinishing)
    }

    /**
     * The message of the latest alert dialog, read through its shadow.
     */
    private fun prompt() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun signedOutReaderIsAskedToSignIn() {
        val text = TestData.launch(DisplayMessageActivity::class.java, textPost("Quiet words"))
        text.tap(R.id.llLike)
        assertEquals(context.getString(R.string.login_msg), prompt())
        // The prompt's positive button opens LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(text).nextStartedActivity.component!!.className)
        // Reset between checks, so each prompt() reads the dialog raised by the action just taken.
        ShadowAlertDialog.reset()
        text.findViewById<EditText>(R.id.etComment).setText("Hello")
        text.tap(R.id.btnAdd)
        assertEquals(context.getString(R.string.login_msg), prompt())

        ShadowAlertDialog.reset()
        val image = TestData.launch(DisplayImageActivity::class.java, imagePost())
        image.tap(R.id.llAddLike)
        assertEquals(context.getString(R.string.login_msg), prompt())
        ShadowAlertDialog.reset()
        image.findViewById<EditText>(R.id.etComments).setText("Hello")
        image.tap(R.id.btnadd)
        assertEquals(context.getString(R.string.login_msg), prompt())
        // None of the refused likes or comments reached the database.
        assertEquals(0L, read(db().child("tbl_likes")).childrenCount)
        assertEquals(0L, read(db().child("tbl_comment")).childrenCount)
    }
}
