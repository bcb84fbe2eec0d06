/*
 * Robolectric tests that drive the navigation drawer, settings, about-us, web page and
 * notification screens and the ad counter, then assert on the intents those screens start, the
 * toasts and dialogs they show, and the values they leave in preferences and the database. Each
 * test opens screens through TestData.launch and acts on views with performClick or menu actions.
 * It calls TestData.idle so queued work runs, then reads what was started through
 * TestData.nextStarted. The helpers at the top pair every click with an idle, so no assertion
 * reads state before the click's work has run.
 */
package com.lanlenor.shabdavaibhav

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.shabdavaibhav.activity.AboutUsActivity
import com.lanlenor.shabdavaibhav.activity.LoginActivity
import com.lanlenor.shabdavaibhav.activity.MainActivity
import com.lanlenor.shabdavaibhav.activity.NotificationListActivity
import com.lanlenor.shabdavaibhav.activity.SettingActivity
import com.lanlenor.shabdavaibhav.activity.WebViewActivity
import com.lanlenor.shabdavaibhav.model.NotificationModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs 17 and 20-24: drawer and menu, settings, about us, web page, notifications, ads. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Resolves a string resource through the shared test context, so expected texts follow the
     * app's resources instead of being written out.
     */
    private fun str(id: Int) = TestData.context.getString(id)
    /**
     * Clicks the view and then idles, so anything the click posts, such as activity starts, toasts
     * or database writes, has run before the caller asserts.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); TestData.idle() }
    /**
     * The next intent the activity started; the !! makes the test fail at once with a
     * NullPointerException when nothing was started.
     */
    private fun started(a: Activity): Intent = TestData.nextStarted(a)!!
    /**
     * Collects the text of every TextView under v, depth first: a ViewGroup recurses into each
     * child in order, and any other view adds nothing. Dialog contents can then be searched
     * without knowing their layout ids.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Reads the ad-tap counter as an int, with 0 when it is unset; the last test covers the case
     * where it was stored as a string.
     */
    private fun count() = MySharedPref.getInt(TestData.context, MyConstants.COUNT, 0)

    @Test
    fun drawerFollowsLoginState() {
        TestData.signIn(true)
        // The header's name and email fields must show the signed-in user from
        // TestData.signIn(true).
        var nav = TestData.launch(MainActivity::class.java).findViewById<NavigationView>(R.id.navigation_view)
        val header = nav.getHeaderView(0)
        assertEquals("Asha", header.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("asha@mail.example", header.findViewById<TextView>(R.id.tvEmail).text.toString())
        // Visibility of sign in, sign out and delete account, in that order. Signed in expects
        // [false, true, true], and signed out expects [true, false, false].
        val visible = { n: NavigationView -> listOf(R.id.signin, R.id.signout, R.id.deleteMyAccount).map { n.menu.findItem(it).isVisible } }
        assertEquals(listOf(false, true, true), visible(nav))

        TestData.signIn(false)
        // A new MainActivity is launched after signing out, so the drawer is checked as built for
        // the signed-out state, with an empty header name.
        nav = TestData.launch(MainActivity::class.java).findViewById(R.id.navigation_view)
        assertEquals("", nav.getHeaderView(0).findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals(listOf(true, false, false), visible(nav))
    }

    @Test
    fun drawerAndMenuOpenScreensAndBackTwiceExits() {
        val main = TestData.launch(MainActivity::class.java)
        val menu = main.findViewById<NavigationView>(R.id.navigation_view).menu
        // performIdentifierAction runs the drawer's handler for that item as if it were tapped;
        // the flag 0 passes no extra options.
        menu.performIdentifierAction(R.id.aboutus, 0); TestData.idle()
        assertEquals(AboutUsActivity::class.java.name, started(main).component!!.className)
        // Rate me asks Play's review manager; with no Play Store the request fails quietly.
        menu.performIdentifierAction(R.id.rateme, 0); TestData.idle()
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Play Store app is either not installed") })
        // The failed review request must leave the screen open and must start nothing else.
        assertFalse(main.isFinishing)
        assertNull(TestData.nextStarted(main))

        // Settings is an options-menu item, not a drawer item, so it is clicked through the shadow
        // activity's menu support.
        shadowOf(main).clickMenuItem(R.id.ic_setting); TestData.idle()
        assertEquals(SettingActivity::class.java.name, started(main).component!!.className)

        // The first back press only shows the exit toast and keeps the screen. The second press,
        // which follows it, finishes the activity.
        @Suppress("DEPRECATION") main.onBackPressed()
        assertEquals(str(R.string.exit_msg), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        @Suppress("DEPRECATION") main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun settingsRowsOpenPagesAndBackArrowFinishes() {
        val settings = TestData.launch(SettingActivity::class.java)
        // All six rows must open WebViewActivity with the same url extra, the fburl resource, so
        // one expected value serves every row.
        for (row in listOf(R.id.llYouTube, R.id.llCopyRight, R.id.llAboutApp, R.id.llFb, R.id.llRateApp, R.id.llAboutDeveloper)) {
            click(settings, row)
            val page = started(settings)
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(str(R.string.fburl), page.getStringExtra("url"))
        }
        assertFalse(settings.isFinishing)
        // The toolbar's back arrow finishes the screen rather than starting another one.
        click(settings, R.id.navigationbar)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aboutUsFormIsCheckedAndSentThroughGmail() {
        val about = TestData.launch(AboutUsActivity::class.java)
        // Fills all four fields and submits. Only name and email vary, while mobile and message
        // stay fixed, so each call exercises one validation rule.
        val fill = { name: String, email: String ->
            about.findViewById<EditText>(R.id.edtName).setText(name)
            about.findViewById<EditText>(R.id.edtEmail).setText(email)
            about.findViewById<EditText>(R.id.edtMobile).setText("9876543210")
            about.findViewById<EditText>(R.id.edtMessage).setText("Hello")
            click(about, R.id.buttonLayout)
        }
        // An empty name with a valid email is rejected with the please-fill toast.
        fill("", "asha@mail.example")
        assertEquals(str(R.string.please_fill_value), ShadowToast.getTextOfLatestToast())
        // An email with no @ and domain fails the format check.
        fill("Asha", "asha-at-mail")
        assertEquals(str(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast())
        // The input is valid, but no Gmail compose activity can be resolved, so only a toast is
        // shown and nothing is started.
        fill(" Asha ", "asha@mail.example")
        assertEquals("Gmail App is not installed", ShadowToast.getTextOfLatestToast())
        assertNull(TestData.nextStarted(about))

        // Registers a Gmail compose activity with a filter for ACTION_SEND of message/rfc822 in
        // the default category, so the form's send intent can now resolve.
        val gmail = ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail")
        val pm = shadowOf(about.packageManager)
        pm.addActivityIfNotPresent(gmail)
        pm.addIntentFilterForActivity(gmail, IntentFilter(Intent.ACTION_SEND, "message/rfc822").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // The spaces around the name are dropped in the mail body, which joins name, email, mobile
        // and message one per line.
        fill(" Asha ", "asha@mail.example")
        val mail = started(about)
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("com.google.android.gm", mail.`package`)
        assertEquals("Asha\nasha@mail.example\n9876543210\nHello", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aboutUsLinksOpenPagesAndDoneFinishes() {
        val about = TestData.launch(AboutUsActivity::class.java)
        // The email link opens a chooser whose wrapped EXTRA_INTENT is a send intent.
        click(about, R.id.textEmail)
        val chooser = started(about)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        // Maps each link view to the string resource that its WebViewActivity url extra must
        // equal.
        val links = mapOf(R.id.textbmaclink to R.string.bmacweburl, R.id.textAddress to R.string.bmac_map_url,
            R.id.imgFacebook to R.string.fburl, R.id.imgTwitter to R.string.twitterurl,
            R.id.imgInsta to R.string.instaurl, R.id.imgLinkdin to R.string.linked_in_url)
        for ((view, url) in links) {
            click(about, view)
            val page = started(about)
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(str(url), page.getStringExtra("url"))
        }
        click(about, R.id.txtDone)
        assertTrue(about.isFinishing)
    }

    @Test
    fun webPageLoadsItsUrlWithDialogAndBackArrowFinishes() {
        val url = "https://page.example/a"
        val web = TestData.launch(WebViewActivity::class.java,
            Intent(TestData.context, WebViewActivity::class.java).putExtra("url", url))
        // The url extra is loaded into the WebView, and the shadow records it as lastLoadedUrl
        // without any network access.
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // A loading dialog is showing right after launch. Its text is found by walking the dialog
        // window's view tree.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(str(R.string.loading_)))
        click(web, R.id.navigationbar)
        assertTrue(web.isFinishing)
    }

    @Test
    fun notificationsListOnlyThisAdminsMessages() {
        // Three rows are pushed before the screen opens, one of them under another admin id. The
        // list must keep only the two with TestData.adminId, in push order.
        val table = TestData.db().child("tbl_notification")
        table.push().setValue(NotificationModel("New post today", TestData.adminId))
        table.push().setValue(NotificationModel("Another app's news", "otherAdmin"))
        table.push().setValue(NotificationModel("Weekend quiz", TestData.adminId))
        TestData.idle()
        val list = TestData.launch(NotificationListActivity::class.java,
            Intent(TestData.context, NotificationListActivity::class.java)).findViewById<ListView>(R.id.listView)
        // Builds each row through the adapter's getView, as the ListView would, and reads its
        // notification text.
        val rows = (0 until list.adapter.count).map {
            (list.adapter.getView(it, null, list).findViewById<TextView>(R.id.tvNotification)).text.toString()
        }
        assertEquals(listOf("New post today", "Weekend quiz"), rows)
    }

    @Test
    fun notificationsHideDialogWhenEmptyOrOfflineAndStopWhenClosed() {
        // A dialog counts as shown only when it is showing and its window's decor view is visible.
        // A dialog hidden through visibility therefore counts as not shown.
        val shown = { ShadowDialog.getLatestDialog().run { isShowing && window!!.decorView.visibility == View.VISIBLE } }
        // Built directly so its lifecycle can be driven by hand later. With an empty table, the
        // loading dialog must not be shown once loading ends.
        val screen = org.robolectric.Robolectric.buildActivity(NotificationListActivity::class.java).setup(); TestData.idle()
        assertFalse(shown())
        val list = screen.get().findViewById<ListView>(R.id.listView)
        click(screen.get(), R.id.navigationbar)
        assertTrue(screen.get().isFinishing)
        // After destroy, a new notification must not reach the list: its adapter stays null.
        screen.pause().stop().destroy()
        TestData.db().child("tbl_notification").push().setValue(NotificationModel("Late news", TestData.adminId)); TestData.idle()
        assertNull(list.adapter)
        // With no active network, the screen must not leave its loading dialog shown either.
        shadowOf(TestData.context.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        TestData.launch(NotificationListActivity::class.java)
        assertFalse(shown())
    }

    @Test
    fun bannerLoadsAndSixthCountedTapShowsInterstitial() {
        val settings = TestData.launch(SettingActivity::class.java)
        // The first child of adlayout is the banner AdView, and its text reading "Ad" is what
        // marks it as loaded here.
        val banner = settings.findViewById<LinearLayout>(R.id.adlayout).getChildAt(0) as AdView
        assertEquals("Ad", banner.text.toString())
        // Five counted taps raise the counter from 1 to 5 with no dialog. The sixth tap finds 5,
        // leaves the counter at 5 and shows the interstitial instead.
        for (n in 1..5) {
            click(settings, R.id.llFb)
            assertEquals(n, count())
            assertNull(ShadowDialog.getLatestDialog())
        }
        click(settings, R.id.llFb)
        assertEquals(5, count())
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Interstitial ad"))
    }

    @Test
    fun countSavedAsStringBySkipIsCountedOnBySettings() {
        // LoginActivity's skip stores the counter as a string, so two skips leave "2" in the raw
        // preferences map.
        repeat(2) { click(TestData.launch(LoginActivity::class.java), R.id.tvSkip) }
        assertEquals("2", TestData.context.getSharedPreferences("MySharedPref", 0).all[MyConstants.COUNT])
        // Settings still reads that value as a number, so one more tap makes 3 and shows no
        // interstitial.
        val settings = TestData.launch(SettingActivity::class.java)
        click(settings, R.id.llFb)
        assertEquals(3, count())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
