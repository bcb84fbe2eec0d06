/*
 * Runs the app's main screen. It builds the toolbar, a tab strip whose tabs drive a ViewPager, a
 * navigation drawer whose menu follows the stored login state, a settings action, a two-press exit
 * and an in-app review prompt. Everything is wired once from onCreate through init. Init must load
 * the login flag from shared preferences and the admin flag from the launching intent before
 * forViewPager and forNavigationView read them. Both of those methods write the drawer header, and
 * since forNavigationView runs second, its login-based text is what stays visible.
 */
package com.lanlenor.shabdavaibhav.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.adapter.AdminAdapter
import com.lanlenor.shabdavaibhav.adapter.ViewPagerAdapter
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class MainActivity : AppCompatActivity() {
    /**
     * Set by the first back press and cleared by a delayed callback two seconds later; a second
     * press while it is still true closes the activity.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    /**
     * Null until sharedPrefDataGetSet runs; readers compare it with == true, so null counts as
     * logged out.
     */
    private var isUserLogin: Boolean? = null
    /**
     * Null until bundledData runs; it is compared with == true, so a missing value selects the
     * regular pager adapter.
     */
    private var isAdmin: Boolean? = null
    private var adLayout // ad container
            : LinearLayout? = null
    private var reviewManager // in-app rating
            : ReviewManager? = null
    private var reviewInfo // in-app rating
            : ReviewInfo? = null
    /**
     * Tab captions by position; flavors with three tabs use all entries, the others use only
     * indices 0 and 1.
     */
    private val pageTitle // ViewPager titles
            : Array<String> = arrayOf("Text", "Image", "Video")

    private lateinit var navigationView: NavigationView
    private lateinit var toolbar: Toolbar
    private var emailId: String = ""
    private var userId: String? = null
    private lateinit var drawerLayout: DrawerLayout

    private fun bundledData() { // admin login flag passed in by the login activity
        // getBooleanExtra returns false when the intent carries no "isAdminLogin" extra, so a
        // launch without it behaves as a regular user.
        isAdmin = intent.getBooleanExtra("isAdminLogin", false)
    }

    private fun deleteMyAccount() {
        val mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser!!
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val databaseRef = firebaseDatabase.getReference(Util.DATABASE_NAME)
        val usersRef = firebaseDatabase.reference.child(Util.DATABASE_NAME).child("tbl_users")
        userId = currentUser.uid
        emailId = if (!currentUser.email.isNullOrBlank()) currentUser.email!! else ""
        currentUser.delete()
            .addOnCompleteListener(
                this
            ) { task ->
                if (task.isSuccessful) {
                    //delete from database
                    databaseRef.child("tbl_users").child(userId!!).removeValue()
                    //delete matching user entries from database
                    usersRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            for (userSnapshot in dataSnapshot.children) {
                                Log.d("TAG", "onDataChange: " + userSnapshot.child("email").value)
                                if (userSnapshot.child("email").value.toString() == emailId) {
                                    Log.d("TAG", "DELETE: $emailId")
                                    userSnapshot.ref.removeValue()
                                    val intent = Intent(applicationContext, LoginActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            Log.e("TAG", "onCancelled", databaseError.toException())
                        }
                    })
                }
            }
    }

    /**
     * Logs the stored push registration id from the "ah_firebase" preferences; nothing is logged
     * when the key is absent, because TextUtils.isEmpty treats null as empty.
     */
    private fun displayFirebaseRegId() {
        val pref = applicationContext.getSharedPreferences("ah_firebase", MODE_PRIVATE)
        val regId = pref.getString("regId", null)
        if (!TextUtils.isEmpty(regId)) Log.i("registerId", "Id==>$regId")
    }

    //for Drawer Layout
    private fun forDrawerLayout() {
        // Finds the same drawer view that init already assigned.
        drawerLayout = findViewById(R.id.drawer)
        // The toggle ties the toolbar's navigation icon to the drawer; the empty object body
        // overrides nothing.
        val actionBarDrawerToggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.openDrawer,
            R.string.closeDrawer
        ) {}
        // Registering the toggle as a drawer listener lets it update the icon as the drawer opens
        // and closes.
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // syncState aligns the icon with the drawer's current open or closed state right after
        // setup.
        actionBarDrawerToggle.syncState()
    }

    // for Navigation View Header
    @SuppressLint("ResourceType")
    private fun forNavigationView() {
        var username: String?
        var email: String?
        val sharedPreferences = applicationContext.getSharedPreferences(
            Util.PREF_NAME, MODE_PRIVATE
        )
        // Missing keys fall back to empty strings, so the header shows blanks rather than null for
        // a user with no stored name or email.
        username = sharedPreferences.getString("username", "")
        email = sharedPreferences.getString("email", "")
        // Index 0 is the first header view in the drawer; the name and email TextViews are looked
        // up inside it.
        val headerview = navigationView.getHeaderView(0)
        val userName = headerview.findViewById<TextView>(R.id.tvUserName)
        val emailid = headerview.findViewById<TextView>(R.id.tvEmail)
        // A logged-in user sees name, email, sign out and delete account. Otherwise the header is
        // blanked and, of the three account items, only sign in is shown. Example: Isnormallogin
        // false makes signin visible and hides signout and deleteMyAccount.
        if (isUserLogin == true) {
            userName.text = username
            emailid.text = email
            navigationView.menu.findItem(R.id.signout)
            navigationView.menu.findItem(R.id.signout).isVisible = true
            navigationView.menu.findItem(R.id.signin)
            navigationView.menu.findItem(R.id.signin).isVisible = false
            navigationView.menu.findItem(R.id.deleteMyAccount).isVisible = true
        } else {
            userName.text = ""
            emailid.text = ""
            navigationView.menu.findItem(R.id.signin)
            navigationView.menu.findItem(R.id.signin).isVisible = true
            navigationView.menu.findItem(R.id.signout)
            navigationView.menu.findItem(R.id.signout).isVisible = false
            navigationView.menu.findItem(R.id.deleteMyAccount).isVisible = false
        }
        navigationView.setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener { menuItem ->
            if (menuItem.isChecked) {
                menuItem.isChecked = false
            } else {
                menuItem.isChecked = true
            }
            // Every selection closes the drawer before any navigation starts.
            drawerLayout.closeDrawers()
            val id = menuItem.itemId
            // Home needs no action beyond closing the drawer, since this activity is the home
            // screen.
            if (id == R.id.txthome) {
            } else if (id == R.id.rateme) {
                // Starts the asynchronous review request; the prompt appears later, if at all,
                // from showRateApp's callbacks.
                showRateApp()
                if ("" == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val countv = MySharedPref.getString(
                            this@MainActivity,
                            MyConstants.COUNT, "0"
                        )
                        if (countv.compareTo("5") >= 0) {
                            MySharedPref.setString(this@MainActivity, MyConstants.COUNT, countv)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setString(
                            this@MainActivity,
                            MyConstants.COUNT,
                            countv + 1
                        )
                    }
                } else if ("" == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val count = MySharedPref.getInt(this@MainActivity, MyConstants.COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count + 1)
                    }
                }
            } else if (id == R.id.aboutus) {
                val intent = Intent(
                    applicationContext,
                    AboutUsActivity::class.java
                )
                Utils.setContactUsLayout(
                    if ("" == "gujaratgir") {
                        R.color.green
                    } else {
                        R.color.colorPrimary
                    }, 0
                )
                startActivity(intent)
                if ("" == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val countv = MySharedPref.getString(
                            this@MainActivity,
                            MyConstants.COUNT, "0"
                        )
                        if (countv.compareTo("5") >= 0) {
                            MySharedPref.setString(this@MainActivity, MyConstants.COUNT, countv)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setString(
                            this@MainActivity,
                            MyConstants.COUNT,
                            countv + 1
                        )
                    }
                } else if ("" == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val count = MySharedPref.getInt(this@MainActivity, MyConstants.COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count + 1)
                    }
                }
            } else if (id == R.id.signin) {
                // Opens the login screen; every branch below then ends this activity.
                val intent = Intent(
                    applicationContext,
                    LoginActivity::class.java
                )
                startActivity(intent)
                if ("" == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val countv = MySharedPref.getString(
                            this@MainActivity,
                            MyConstants.COUNT, "0"
                        )
                        if (countv.compareTo("5") >= 0) {
                            MySharedPref.setString(this@MainActivity, MyConstants.COUNT, countv)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setString(
                            this@MainActivity,
                            MyConstants.COUNT,
                            countv + 1
                        )
                    }
                    finish()
                } else if ("" == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val count = MySharedPref.getInt(this@MainActivity, MyConstants.COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count + 1)
                    }
                    finish()
                } else {
                    finish()
                }
            } else if (id == R.id.signout) {
                // Signs out of Firebase, then clears the stored login markers that
                // sharedPrefDataGetSet and forNavigationView read on the next launch.
                val mAuth = FirebaseAuth.getInstance()
                mAuth.signOut()
                val sharedPref = applicationContext.getSharedPreferences(
                    Util.PREF_NAME, MODE_PRIVATE
                )
                val editor = sharedPref.edit()
                editor.putString("Islogin", "false")
                editor.putBoolean("Isnormallogin", false)
                editor.putString("email", "")
                // commit writes synchronously, so the cleared values are saved before the login
                // screen is started.
                editor.commit()
                val intent = Intent(
                    applicationContext,
                    LoginActivity::class.java
                )
                startActivity(intent)
                if ("" == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val countv = MySharedPref.getString(
                            this@MainActivity,
                            MyConstants.COUNT, "0"
                        )
                        if (countv.compareTo("5") >= 0) {
                            MySharedPref.setString(this@MainActivity, MyConstants.COUNT, countv)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setString(
                            this@MainActivity,
                            MyConstants.COUNT,
                            countv + 1
                        )
                    }
                    finish()
                } else if ("" == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(this@MainActivity)) {
                        val count = MySharedPref.getInt(this@MainActivity, MyConstants.COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this@MainActivity)
                        } else MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count + 1)
                    }
                    finish()
                } else {
                    finish()
                }
            } else if (id == R.id.deleteMyAccount) {
                // The delete-account item opens EditActivity rather than deleting anything here.
                val intent = Intent(
                    applicationContext,
                    EditActivity::class.java
                )
                startActivity(intent)
            } else {
                // Any item id not handled above shows a generic error toast.
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.something_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Returning true marks the selection as handled, so the NavigationView shows the item
            // as selected.
            true
        })
    }

    private fun forViewPager() {
        var mAdapter: FragmentPagerAdapter? = null
        val username: String?
        val email: String?
        val sharedPreferences = applicationContext.getSharedPreferences(
            Util.PREF_NAME, MODE_PRIVATE
        )
        // Same preference keys and empty-string defaults as forNavigationView.
        username = sharedPreferences.getString("username", "")
        email = sharedPreferences.getString("email", "")

        //for navigation view header...
        val headerview = navigationView.getHeaderView(0)
        val userName = headerview.findViewById<TextView>(R.id.tvUserName)
        val emailid = headerview.findViewById<TextView>(R.id.tvEmail)
        // Admins get AdminAdapter and the stored name and email in the header. Others get
        // ViewPagerAdapter and a blank header. forNavigationView later rewrites the header based
        // on the login flag.
        if (isAdmin == true) {
            userName.text = username
            emailid.text = email
            mAdapter = AdminAdapter(supportFragmentManager)
        } else {
            userName.text = ""
            emailid.text = ""
            mAdapter = ViewPagerAdapter(supportFragmentManager)
        }
        // Pager and tabs are linked both ways: swiping moves the tab indicator through the
        // page-change listener, and tapping a tab sets the pager's current item.
        val mPager = findViewById<ViewPager>(R.id.viewPager)
        mPager.adapter = mAdapter
        mPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById<TabLayout>(R.id.tabLayout)
            )
        )
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mPager.currentItem = tab.position
            }

            // Unselect and reselect need no action.
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun init() {
        toolbar = findViewById(R.id.toolbar)
        // showRateApp dereferences this with !!, so init must run before any rate-me tap.
        reviewManager = ReviewManagerFactory.create(this)
        // Makes the toolbar the action bar, which onCreateOptionsMenu then fills.
        setSupportActionBar(toolbar) //for including toolbar
        adLayout = findViewById(R.id.adlayout)
        navigationView = findViewById(R.id.navigation_view)
        drawerLayout = findViewById(R.id.drawer)
        displayFirebaseRegId()
        Log.d("TAG", "init: ")
        // Flavors shabdavaibhav and gujaratwildlife get three tabs from pageTitle; every other
        // flavor gets two, Text and Image. Tabs are added before forViewPager attaches the
        // adapter.
        if (BuildConfig.FLAVOR == "shabdavaibhav" || BuildConfig.FLAVOR == "gujaratwildlife") {
            for (i in 0..2) {
                findViewById<TabLayout>(R.id.tabLayout).addTab(
                    findViewById<TabLayout>(R.id.tabLayout).newTab()
                        .setText(pageTitle[i])
                )
            }
        } else {
            for (i in 0..1) {
                findViewById<TabLayout>(R.id.tabLayout).addTab(
                    findViewById<TabLayout>(R.id.tabLayout).newTab()
                        .setText(pageTitle[i])
                )
            }
        }
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // GRAVITY_FILL spreads the tabs across the full strip width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        // Order matters: the login and admin flags must be loaded before forViewPager and
        // forNavigationView read them, and forNavigationView writes the final header text.
        sharedPrefDataGetSet()
        bundledData()
        forViewPager()
        forNavigationView()
        forDrawerLayout()
    }

    override fun onBackPressed() {
        // Example: a press at 0 s shows the toast and a press at 1.5 s finishes. A press at 2.5 s
        // finds the flag already reset and shows the toast again.
        if (doubleBackToExitPressedOnce) {
            finish()
        } else {
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, R.string.exit_msg, Toast.LENGTH_SHORT).show()
            // The reset runs on the main looper after 2000 ms and is posted each time the flag is
            // set.
            Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        init()
        // Only on a fresh start is the pager forced to the first page; after recreation the pager
        // keeps the position it restores itself.
        if (savedInstanceState == null) {
            val mPager = findViewById<ViewPager>(R.id.viewPager)
            mPager.currentItem = 0
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Only the settings item is handled here; every other item goes to the superclass.
        return if (id == R.id.ic_setting) {
            startActivity(
                Intent(
                    applicationContext,
                    SettingActivity::class.java
                )
            )
            // Ad pacing: while a network is available, each tap raises the stored count until it
            // reaches 5. After that the count stays put and each tap loads an interstitial.
            // Example from 0: taps one to five raise it to 5, and the sixth tap loads an ad.
            // Offline taps neither count nor load ads.
            if (Utils.isNetworkAvailable(this)) {
                val count = MySharedPref.getInt(this@MainActivity, MyConstants.COUNT, 0)
                if (count >= 5) {
                    MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count)
                    LoadAds.loadInterstitialAds(this)
                } else MySharedPref.setInt(this@MainActivity, MyConstants.COUNT, count + 1)
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun sharedPrefDataGetSet() {
        val pref = applicationContext.getSharedPreferences(
            Util.PREF_NAME, MODE_PRIVATE
        )
        // Only the boolean "Isnormallogin" decides the logged-in state; sign-out sets it back to
        // false.
        isUserLogin = pref.getBoolean("Isnormallogin", false)
    }

    private fun showRateApp() {
        val manager = ReviewManagerFactory.create(this)
        // requestReviewFlow is asynchronous. The dialog is launched only from its completion
        // listener and only if the request succeeded; a failed request is dropped without any
        // message.
        val request = reviewManager!!.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = request.result
                // Launches with the ReviewInfo just returned; Play may still decide not to show
                // the dialog.
                val flow = reviewManager!!.launchReviewFlow(
                    this,
                    reviewInfo
                )
                flow.addOnCompleteListener { task ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.e("###", "In-app review returned. $this")
                }
            }
        }
    }
}
