/*
 * Drives the admin side of the app under Robolectric: signing in against the tbl_admin records,
 * then adding text, image and video posts from the three admin tabs. Each post is read back from
 * its table and then checked in the reader's feed. Most tests skip the login screen. adminMain
 * writes the same preferences that a successful login is asserted to leave, and tab selects a tab
 * through the TabLayout so the pager builds its fragment. Each click is followed by idle before
 * any assertion, so the work the click started has run and its toast or record can be checked.
 */
package com.lanlenor.shabdavaibhav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.AbsListView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.shabdavaibhav.TestData.adminId
import com.lanlenor.shabdavaibhav.TestData.context
import com.lanlenor.shabdavaibhav.TestData.db
import com.lanlenor.shabdavaibhav.TestData.idle
import com.lanlenor.shabdavaibhav.TestData.launch
import com.lanlenor.shabdavaibhav.TestData.nextStarted
import com.lanlenor.shabdavaibhav.TestData.read
import com.lanlenor.shabdavaibhav.activity.AdminLoginActivity
import com.lanlenor.shabdavaibhav.activity.MainActivity
import com.lanlenor.shabdavaibhav.activity.SplashActivity
import com.lanlenor.shabdavaibhav.adapter.AdminAdapter
import com.lanlenor.shabdavaibhav.fragment.AdminAddImageFragment
import com.lanlenor.shabdavaibhav.fragment.AdminAddTextFragment
import com.lanlenor.shabdavaibhav.fragment.AdminAddVideoFragment
import com.lanlenor.shabdavaibhav.fragment.ImageMessagesFragment
import com.lanlenor.shabdavaibhav.fragment.TextMessagesFragment
import com.lanlenor.shabdavaibhav.fragment.VideoMessagesFragment
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.lanlenor.shabdavaibhav.model.AdminAddTextModel
import com.lanlenor.shabdavaibhav.model.AdminAddVideoModel
import com.lanlenor.shabdavaibhav.model.AdminLoginModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    /**
     * A getter, so each use asks the context again and sees what the app committed under
     * Util.PREF_NAME, the file whose "uniqueid", "Islogin" and "email" keys the login test
     * asserts.
     */
    private val prefs get() = context.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Same dd-MM-yyyy pattern as the date prefix of dateAndTimeAdded, so startsWith(today) ignores
     * the time part, e.g. "20-03-2024 08:00:00" starts with "20-03-2024". Locale.US keeps the
     * digits ASCII whatever the default locale is.
     */
    private val today get() = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())

    /**
     * Only the latest toast is visible, so each check must come right after the click whose
     * message it expects.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun str(id: Int) = context.getString(id)

    /** Admin mode as the admin login leaves it; [uniqueid] is the saved tbl_admin key. */
    private fun adminMain(uniqueid: String = adminId): MainActivity {
        // The values match what the login test shows a successful sign-in stores: the admin key,
        // "Islogin" as the string "true", and "Isnormallogin" as a boolean. commit is synchronous,
        // so they are stored before MainActivity reads them.
        prefs.edit().putString("uniqueid", uniqueid).putString("Islogin", "true")
            .putBoolean("Isnormallogin", true).commit()
        // The isAdminLogin extra is the one the login's next intent carries, so MainActivity
        // builds the admin tabs rather than the reader's.
        return launch(MainActivity::class.java,
            Intent(context, MainActivity::class.java).putExtra("isAdminLogin", true))
    }

    /** Selects tab [index] as the user would and returns the fragment the pager made for it. */
    private inline fun <reified T : Fragment> tab(main: MainActivity, index: Int): T {
        // Selecting through TabLayout follows the user's path into the pager. The !! fails the
        // test when index is past the last tab.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        // Lets the pager create and attach the fragment for the new page before the fragment
        // manager is searched.
        idle()
        // single() throws on zero or on several attached instances of T, so it also proves that
        // the pager made exactly one.
        return main.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Any view type can be clicked by id. The idle after it lets what the click started run before
     * the caller asserts.
     */
    private fun <T : Fragment> T.click(id: Int) { requireView().findViewById<android.view.View>(id).performClick(); idle() }
    /**
     * No idle here: setting text alone is not awaited, and the click that follows does the idling.
     */
    private fun <T : Fragment> T.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /** What the rows of a reader's list show in the view [id]. */
    private fun shown(list: AbsListView, id: Int) =
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(id).text.toString() }

    /**
     * No isAdminLogin extra, so this is the reader's MainActivity, whose tabs the tests expect to
     * be the message fragments.
     */
    private fun reader(): MainActivity = launch(MainActivity::class.java)

    @Test
    fun adminLoginOpensAdminModeAndIsRemembered() {
        // The record under adminId holds the credentials typed later in this test.
        db().child("tbl_admin").child(adminId).setValue(AdminLoginModel("admin@mail.example", "secret1"))
        // A second record after it: the loop must stop at the match and keep its key.
        db().child("tbl_admin").child("zz_other").setValue(AdminLoginModel("other@mail.example", "other1"))
        val login = launch(AdminLoginActivity::class.java)
        val email = login.findViewById<EditText>(R.id.etEmail)
        val password = login.findViewById<EditText>(R.id.etPassword)
        val button = login.findViewById<Button>(R.id.btnAdminLogin)

        // Both fields are empty: the email is checked first, so the emailarr toast shows.
        button.performClick(); idle()
        assertEquals(str(R.string.emailarr), toast())
        // With an email but no password the check moves on to the password and shows passarr.
        email.setText("admin@mail.example"); button.performClick(); idle()
        assertEquals(str(R.string.passarr), toast())
        // A wrong password starts nothing, keeps the screen open and stores no "Islogin". The test
        // asserts no toast for this case.
        password.setText("wrong1"); button.performClick(); idle()
        assertNull(nextStarted(login))
        assertFalse(login.isFinishing)
        assertNull(prefs.getString("Islogin", null))

        password.setText("secret1")
        // Remember me is ticked before the good attempt, so the refill on the next visit can be
        // checked below.
        login.findViewById<CheckBox>(R.id.cbRemember).performClick()
        button.performClick(); idle()
        // The !! fails the test if the correct password started no activity.
        val next = nextStarted(login)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isAdminLogin", false))
        assertTrue(login.isFinishing)
        // The stored key is adminId, the matching record's key, not "zz_other". The login also
        // sets MySharedPref's COUNT to "1", checked below.
        assertEquals(adminId, prefs.getString("uniqueid", null))
        assertEquals("admin@mail.example", prefs.getString("email", null))
        assertEquals("true", prefs.getString("Islogin", null))
        assertTrue(prefs.getBoolean("Isnormallogin", false))
        assertEquals("1", MySharedPref.getString(context, MyConstants.COUNT, ""))
        // The records are read once: a later change does not sign in again.
        db().child("tbl_admin").child("zz_other").child("adminPassword").setValue("other2"); idle()
        assertNull(nextStarted(login))

        // The exact intent the login produced is used, so the extras reach MainActivity as they
        // would in the app.
        val main = launch(MainActivity::class.java, next)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // The tab order Text, Image, Video maps indexes 0, 1 and 2 to the three add fragments
        // checked next.
        assertEquals(listOf("Text", "Image", "Video"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(main.findViewById<ViewPager>(R.id.viewPager).adapter is AdminAdapter)
        tab<AdminAddTextFragment>(main, 0)
        tab<AdminAddImageFragment>(main, 1)
        tab<AdminAddVideoFragment>(main, 2)

        // Remember me refills the fields on the next visit.
        val again = launch(AdminLoginActivity::class.java)
        assertEquals("admin@mail.example", again.findViewById<EditText>(R.id.etEmail).text.toString())
        assertEquals("secret1", again.findViewById<EditText>(R.id.etPassword).text.toString())
        assertTrue(again.findViewById<CheckBox>(R.id.cbRemember).isChecked)

        // The next start goes straight to admin mode.
        val splash = launch(SplashActivity::class.java)
        // Advances the main looper's clock by three seconds so a delayed start scheduled by the
        // splash runs. The saved "Islogin" then leads it to admin mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(nextStarted(splash)!!.getBooleanExtra("isAdminLogin", false))
    }

    @Test
    fun adminAddsTextThatReadersSee() {
        val add = tab<AdminAddTextFragment>(adminMain(), 0)
        // Text holding only blanks and a newline counts as empty: it is refused with writetext_err
        // and nothing reaches tbl_text.
        add.type(R.id.etText, " \n ")
        add.click(R.id.btnAddText)
        assertEquals(str(R.string.writetext_err), toast())
        assertEquals(0L, read(db().child("tbl_text")).childrenCount)

        // Surrounding spaces and the newline are trimmed, so "  Hello readers \n" is stored as
        // "Hello readers", and the field is cleared after success.
        add.type(R.id.etText, "  Hello readers \n")
        add.click(R.id.btnAddText)
        assertEquals(str(R.string.recordadded), toast())
        assertEquals("", add.requireView().findViewById<EditText>(R.id.etText).text.toString())
        val row = read(db().child("tbl_text")).children.single()
        val post = row.getValue(AdminAddTextModel::class.java)!!
        assertEquals("Hello readers", post.text)
        // The stored textuniqueid equals the record's own key, so a post carries the key it was
        // saved under.
        assertEquals(row.key, post.textuniqueid)
        assertEquals(adminId, post.adminUniqueId)
        assertTrue(post.dateAndTimeAdded!!.startsWith(today))

        // A reader launched afterwards sees the trimmed text in the first tab's list.
        val list = tab<TextMessagesFragment>(reader(), 0).requireView().findViewById<AbsListView>(R.id.events_list_view)
        assertEquals(listOf("Hello readers"), shown(list, R.id.tvMsg))
    }

    @Test
    fun addedTextCarriesTheSavedAdminKey() {
        // With "second_admin" saved as uniqueid, the post carries that value rather than the
        // adminId default. The author key comes from the saved preference.
        val add = tab<AdminAddTextFragment>(adminMain("second_admin"), 0)
        add.type(R.id.etText, "From the second admin")
        add.click(R.id.btnAddText)
        val post = read(db().child("tbl_text")).children.single().getValue(AdminAddTextModel::class.java)!!
        assertEquals("second_admin", post.adminUniqueId)
    }

    @Test
    fun adminUploadsImageThatReadersSee() {
        val main = adminMain()
        val add = tab<AdminAddImageFragment>(main, 1)
        // Uploading before any image is picked is refused with the selectimage toast.
        add.click(R.id.btnUpload)
        assertEquals(str(R.string.selectimage), toast())

        add.click(R.id.imageview)
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        val inner = pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, inner.action)
        assertEquals("image/*", inner.type)
        // The bytes of PNG are written to a cache file so the picker result points at a real file.
        val png = File(context.cacheDir, "picked.png")
        png.writeBytes(Base64.decode(PNG, Base64.DEFAULT))
        // A RESULT_OK carrying the file Uri is delivered against the same request intent, as the
        // chooser would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        idle()

        add.click(R.id.btnUpload)
        assertEquals(str(R.string.imageuploaded), toast())
        val row = read(db().child("tbl_image")).children.single()
        val image = row.getValue(AdminAddImageModel::class.java)!!
        assertEquals(row.key, image.imageuniqueid)
        assertEquals(adminId, image.adminUniqueId)
        assertTrue(image.dateAndTimeAdded!!.startsWith(today))
        // The stored imgUrl parses as a file Uri whose file holds the same bytes as the picked
        // one.
        val stored = Uri.parse(image.imgUrl)
        assertEquals("file", stored.scheme)
        assertArrayEquals(png.readBytes(), File(stored.path!!).readBytes())

        // The reader's image grid shows the upload. getItem returns the model itself, so its
        // imgUrl can be compared directly.
        val grid = tab<ImageMessagesFragment>(reader(), 1).requireView().findViewById<AbsListView>(R.id.gridView)
        assertEquals(1, grid.adapter.count)
        assertEquals(image.imgUrl, (grid.adapter.getItem(0) as AdminAddImageModel).imgUrl)

        // The admin leaves while a second upload is still running: it is still recorded.
        val screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java,
            Intent(context, MainActivity::class.java).putExtra("isAdminLogin", true)).setup()
        val again = tab<AdminAddImageFragment>(screen.get(), 1)
        again.click(R.id.imageview)
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // No idle after this click: the upload has started but has not finished when the screen is
        // torn down.
        again.requireView().findViewById<Button>(R.id.btnUpload).performClick()
        // Two records after teardown and idle show that the second upload still writes its record
        // after the activity is destroyed.
        screen.pause().stop().destroy(); idle()
        assertEquals(2L, read(db().child("tbl_image")).childrenCount)
    }

    @Test
    fun adminAddsVideoLinksThatReadersSee() {
        val add = tab<AdminAddVideoFragment>(adminMain(), 2)
        add.type(R.id.etVideoTitle, "Elsewhere")
        // A link that is not a YouTube address is refused with plase_enter_valid_youtube_url, and
        // tbl_video stays empty.
        add.type(R.id.etVideoLink, "https://vimeo.com/123456")
        add.click(R.id.btnAddVideo)
        assertEquals(str(R.string.plase_enter_valid_youtube_url), toast())
        assertEquals(0L, read(db().child("tbl_video")).childrenCount)

        add.type(R.id.etVideoTitle, "Song")
        // The long watch?v= form is accepted.
        add.type(R.id.etVideoLink, "https://www.youtube.com/watch?v=dQw4w9WgXcQ")
        add.click(R.id.btnAddVideo)
        assertEquals(str(R.string.recordadded), toast())
        add.type(R.id.etVideoTitle, "Talk")
        // The short youtu.be form is accepted too.
        add.type(R.id.etVideoLink, "https://youtu.be/abcdefghijk")
        add.click(R.id.btnAddVideo)
        val videos = read(db().child("tbl_video")).children.map { it.key to it.getValue(AdminAddVideoModel::class.java)!! }
        // Compared as a list, so the records are expected in the order they were added.
        assertEquals(listOf("https://www.youtube.com/watch?v=dQw4w9WgXcQ", "https://youtu.be/abcdefghijk"), videos.map { it.second.videoUrl })
        videos.forEach { (key, video) ->
            assertEquals(key, video.videoUniqueId)
            assertEquals(adminId, video.adminUniqueId)
        }

        val list = tab<VideoMessagesFragment>(reader(), 2).requireView().findViewById<AbsListView>(R.id.listview)
        // Compared as a set: this test fixes which titles the reader lists, not their order.
        assertEquals(setOf("Song", "Talk"), shown(list, R.id.tvVideoTitle).toSet())
    }

    private companion object {
        /** A 1x1 PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
