/*
 * Settings screen whose rows each open WebViewActivity, passing a page address in the "url" extra.
 * init loads the banner ad, sets the title and registers this as the click listener for six rows
 * and the back bar; onClick then branches on the view id. Every row passes the same string
 * resource, R.string.fburl. The llFb and llAboutDeveloper rows also advance the COUNT preference
 * and load an interstitial ad once it reaches 5.
 */
package com.lanlenor.shabdavaibhav.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.utils.MyConstants

class SettingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the intent built by the most recent click; it is replaced on each click, and the
     * llAboutDeveloper branch uses a local of the same name instead.
     */
    var i: Intent? = null
    private lateinit var adLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        init()
    }

    fun init() {
        adLayout = findViewById<LinearLayout>(R.id.adlayout)
        LoadAds.loadAdmob(this, adLayout)
        val imageView: ImageView = findViewById<ImageView>(R.id.imageView)
        imageView.setImageResource(R.drawable.ic_back)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText(getString(R.string.setting))
        // A row reaches onClick only if it is registered here; a row id matched in onClick but
        // never registered would do nothing.
        findViewById<LinearLayout>(R.id.llYouTube).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCopyRight).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAboutApp).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llFb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRateApp).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAboutDeveloper).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.navigationbar).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.navigationbar -> onBackPressed()
            R.id.llAboutApp -> {
                // WebViewActivity reads this exact "url" key, so the two must match.
                i = Intent(this, WebViewActivity::class.java)
                i!!.putExtra("url", getString(R.string.fburl))
                startActivity(i)
            }
            R.id.llRateApp -> {
                i = Intent(this, WebViewActivity::class.java)
                i!!.putExtra("url", getString(R.string.fburl))
                startActivity(i)
            }

            R.id.llFb -> {
                i = Intent(this, WebViewActivity::class.java)
                i!!.putExtra("url", getString(R.string.fburl))
                startActivity(i)
                // Counts 0 to 4 rise by one per click, so 2 becomes 3. At 5 or more the count is
                // saved unchanged and an interstitial loads on every such click. The key is the
                // same MyConstants.COUNT used in ResetPasswordActivity, so both screens advance
                // one shared count.
                if (Utils.isNetworkAvailable(this)) {
                    var count = MySharedPref.getInt(this, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this, MyConstants.COUNT, count);
                        LoadAds.loadInterstitialAds(this)
                    } else {
                        MySharedPref.setInt(this, MyConstants.COUNT, ++count);
                    }
                }
            }
            R.id.llYouTube -> {
                i = Intent(this, WebViewActivity::class.java)
                i!!.putExtra("url", getString(R.string.fburl))
                startActivity(i)
            }
            R.id.llCopyRight -> {
                i = Intent(this, WebViewActivity::class.java)
                i!!.putExtra("url", getString(R.string.fburl))
                startActivity(i)
            }
            R.id.llAboutDeveloper -> {
                // This local shadows the field i, which keeps the intent from the previous click.
                val i = Intent(this, WebViewActivity::class.java)
                i.putExtra("url", getString(R.string.fburl))
                startActivity(i)
                // Same counter rule as the llFb branch.
                if (Utils.isNetworkAvailable(this)) {
                    var count = MySharedPref.getInt(this, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this, MyConstants.COUNT, count);
                        LoadAds.loadInterstitialAds(this)
                    } else {
                        MySharedPref.setInt(this, MyConstants.COUNT, ++count);
                    }
                }
            }
        }
    }
}
