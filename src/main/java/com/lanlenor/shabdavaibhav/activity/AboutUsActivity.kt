/*
 * An About screen that shows a banner ad and sends every click on its nine registered views to one
 * handler. That handler validates a four-field contact form and passes it to the Gmail app, opens
 * an email chooser, or opens WebViewActivity with a link stored under the "url" extra. onCreate
 * must inflate activity_about_us before init runs, because init reads the ad view and the
 * synthetic view references from that layout. Most click branches then bump a SharedPreferences
 * counter under COUNT that, once it reaches 5, loads an interstitial ad on every further counted
 * click. BuildConfig.FLAVOR decides in most branches whether that counter is stored as an int or a
 * string.
 */
package com.lanlenor.shabdavaibhav.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils.Companion.isNetworkAvailable
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.utils.MyConstants.COUNT
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : AppCompatActivity() , View.OnClickListener{
    private var versionCode = 0
    // Assigned in init, so it can only be read after onCreate has called init; earlier access
    // throws UninitializedPropertyAccessException.
    private lateinit var adView:AdView
    private lateinit var adRequest:AdRequest
    private var versionName: String? = null
    private var Text:String?=null
    private var adLayout: LinearLayout?=null
    // Called once from onCreate after setContentView, so findViewById and the synthetic references
    // resolve against activity_about_us. Registering this activity as the listener on all nine
    // views means every tap reaches onClick, which tells the views apart by id.
    fun init(){
        adView=findViewById(R.id.adView)
        adRequest=AdRequest.Builder().build()
        // The ad is requested before the view is made visible, so the banner space appears while
        // the request is still loading.
        adView.loadAd(adRequest)
        adView.visibility = View.VISIBLE
        imgLinkdin.setOnClickListener(this)
        imgFacebook.setOnClickListener(this)
        imgTwitter.setOnClickListener(this)
        imgInsta.setOnClickListener(this)
        buttonLayout.setOnClickListener(this)
        txtDone.setOnClickListener(this)
        textEmail.setOnClickListener(this)
        textbmaclink.setOnClickListener(this)
        textAddress.setOnClickListener(this)
    }

    // TextUtils.isEmpty is true for both null and a zero-length sequence, so null or "" returns
    // false before the pattern matcher is ever built.
    fun isValidEmail(target: CharSequence?): Boolean {
        if (TextUtils.isEmpty(target)) {
            return false
        } else {
            // Patterns.EMAIL_ADDRESS must match the whole input, because matches() is used rather
            // than find(). Surrounding spaces therefore make an otherwise valid address fail.
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    // Dispatches on the clicked view id. A view that reaches here without a matching branch does
    // nothing, because the when has no else case.
    override fun onClick(v: View){
        when(v.id){
            R.id.buttonLayout ->{
                // Checks run in a fixed order: name, email, mobile, then message. Each uses the
                // untrimmed text, so a field holding only spaces passes. Each empty field shows
                // the same please_fill_value toast. For example, a filled name with an empty email
                // stops at the toast under the email check.
                if(!edtName.text.toString().equals("")){
                    if(!edtEmail.text.toString().equals("")){
                        if(!edtMobile.text.toString().equals("")){
                            if(!edtMessage.text.toString().equals("")){
                                // The format check runs only after all four fields are non-empty,
                                // so an empty email reports please_fill_value, not the
                                // invalid-email message.
                                if(isValidEmail(edtEmail.text.toString())){
                                    try {
                                        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                                        versionName = pInfo.versionName
                                        versionCode = pInfo.versionCode
                                    }catch (e:PackageManager.NameNotFoundException){
                                        e.printStackTrace()
                                    }
                                    val additionalInfo = "$versionName($versionCode)"
                                    Text=resources.getString(R.string.name)+edtName.text.toString()+
                                        "\n"+resources.getString(R.string.email_)+edtEmail.text.toString()+
                                        "\n"+resources.getString(R.string.mobile)+edtMobile.text.toString()+
                                        "\n"+resources.getString(R.string.message)+edtMessage.text.toString()+
                                        "\n"+"\n"+"\n"+"\n"+"\n"+resources.getString(R.string.additional_info)+
                                        "\n"+getString(R.string.app_name) + " , " + additionalInfo + " , " + Build.VERSION.SDK_INT +
                                                "\n" + resources.getString(R.string.device) + Build.MANUFACTURER + " , " + Build.MODEL
                                    // An ACTION_SEND intent whose recipient list and subject are
                                    // fixed here. Only the body comes from the form.
                                    val i = Intent(android.content.Intent.ACTION_SEND)
                                    i.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf<String>("support@appmaker.example"))
                                    i.putExtra(Intent.EXTRA_SUBJECT, "Contact Us : "+ getString(R.string.app_name))
                                    // Trimmed values go into the mail body, so leading and
                                    // trailing spaces typed into the form are dropped even though
                                    // the emptiness checks above ignored them.
                                    var name=edtName.text.toString().trim()
                                    var email=edtEmail.text.toString().trim()
                                    var mobile=edtMobile.text.toString().trim()
                                    var msg=edtMessage.text.toString().trim()
                                    i.putExtra(android.content.Intent.EXTRA_TEXT, name+
                                                "\n"+email+
                                                "\n"+mobile+
                                                "\n"+msg)
                                    // message/rfc822 marks the content as an email. setPackage on
                                    // the next line then limits resolution to the Gmail app
                                    // package alone.
                                    i.type = "message/rfc822"
                                    i.setPackage("com.google.android.gm")
                                    // resolveActivity returns null when no activity in that
                                    // package can take the intent. Checking first avoids
                                    // ActivityNotFoundException from startActivity and shows a
                                    // toast instead.
                                    if (i.resolveActivity(packageManager) != null) {
                                        startActivity(i)
                                    }else{
                                        Toast.makeText(this,"Gmail App is not installed",
                                            Toast.LENGTH_SHORT).show()
                                    }
                                    // The ad counter is kept as an int for one app and as a string for the others
                                    if (BuildConfig.FLAVOR == "gujaratwildlife") {
                                        // The counter is updated whether or not the mail app was
                                        // launched, but only while the device reports a network
                                        // connection.
                                        if (isNetworkAvailable(this)) {
                                            // Reads the int counter with a default of 0, so a
                                            // fresh install starts at 0.
                                            var count = MySharedPref.getInt(this, COUNT, 0)
                                            // At 5 or more, the same value is written back and an
                                            // interstitial is requested, so nothing in this file
                                            // lowers it. Starting from 0, taps one to five store 1
                                            // to 5, and tap six and every later one load an ad.
                                            if (count >= 5) {
                                                MySharedPref.setInt(this, COUNT, count)
                                                LoadAds.loadInterstitialAds(this)
                                            } else {
                                                count += 1
                                                MySharedPref.setInt(this, COUNT, count)
                                            }
                                        } else {
                                            // The snackbar is anchored to the clicked view v,
                                            // which it uses to find a parent layout to show in.
                                            Snackbar.make(v, "No internet connection",
                                                Snackbar.LENGTH_LONG).show()
                                        }
                                    }
                                    else {
                                        if (isNetworkAvailable(this)) {
                                            // The string counter falls back to 0 when the stored
                                            // value is missing or not numeric. A stored "abc"
                                            // therefore becomes 0, is incremented, and is
                                            // overwritten with "1".
                                            var counter = MySharedPref.getString(this, COUNT, "0")?.toIntOrNull() ?: 0
                                            if (counter >= 5) {
                                                MySharedPref.setString(this, COUNT, counter.toString())
                                                LoadAds.loadInterstitialAds(this)
                                            } else {
                                                counter += 1
                                                MySharedPref.setString(this, COUNT, counter.toString())
                                            }
                                        } else {
                                            Snackbar.make(v, "No internet connection",
                                                Snackbar.LENGTH_LONG).show()
                                        }
                                    } }else{
                                    // Shown only when all four fields are filled but the email
                                    // fails isValidEmail.
                                    Toast.makeText(getApplicationContext(), resources.getString(R.string.please_enter_valid_email),
                                        Toast.LENGTH_LONG).show()
                                }
                            }else{
                                Toast.makeText(getApplicationContext(), getString(R.string.please_fill_value),
                                    Toast.LENGTH_LONG).show()
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), getString(R.string.please_fill_value),
                                Toast.LENGTH_LONG).show()
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.please_fill_value),
                            Toast.LENGTH_LONG).show()
                    }
                }else{
                    Toast.makeText(getApplicationContext(), getString(R.string.please_fill_value),
                        Toast.LENGTH_LONG).show()
                }
            }
            R.id.txtDone ->{
                // Handled the same way as the system Back action.
                onBackPressed()
            }
            R.id.textbmaclink ->{
                // WebViewActivity receives the page address through the "url" extra, read here
                // from the bmacweburl string resource. This branch does not touch the counter.
                var intent=Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url",getString(R.string.bmacweburl))
                startActivity(intent)
            }
            R.id.textEmail->{
                // text/html with createChooser shows the system picker of apps that accept
                // ACTION_SEND, instead of targeting one package as the contact form does.
                var intent=Intent(android.content.Intent.ACTION_SEND)
                intent.type="text/html"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("support@appmaker.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                intent.putExtra(Intent.EXTRA_TEXT, "Type your subject here.")
                startActivity(Intent.createChooser(intent, "Send Email"))
                // This branch reads and writes the counter as an int whatever the flavor, and does
                // nothing when offline, with no snackbar.
                if (isNetworkAvailable(this)) {
                    var count = MySharedPref.getInt(this, COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this, COUNT, count)
                        LoadAds.loadInterstitialAds(this)
                    }
                    else {
                        count += 1
                        MySharedPref.setInt(this, COUNT, count)
                    }
                }
            }
            R.id.textAddress->{
                // Opens the bmac_map_url resource in WebViewActivity. The counter then follows the
                // same int-only rule as the email branch.
                var intent=Intent(this, WebViewActivity::class.java)
                intent.putExtra("url",getString(R.string.bmac_map_url))
                startActivity(intent)
                if (isNetworkAvailable(this)) {
                    var count = MySharedPref.getInt(this, COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this, COUNT, count)
                        LoadAds.loadInterstitialAds(this)
                    }
                    else {
                        count += 1
                        MySharedPref.setInt(this, COUNT, count)
                    }
                }
            }
            R.id.imgFacebook -> {
                // Opens the fburl resource in WebViewActivity before counting, so the ad check
                // runs after the new screen has been requested.
                var intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", getString(R.string.fburl))
                startActivity(intent)

                // The flavour is shabdavaibhav, so only this first branch runs and the stored
                // counter is handled as a string.
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    // Offline, this branch updates nothing and shows nothing, unlike the contact
                    // form, which shows a snackbar.
                    if (isNetworkAvailable(this)) {
                        var counter = MySharedPref.getString(this, COUNT, "0")?.toIntOrNull() ?: 0
                        if (counter >= 5) {
                            MySharedPref.setString(this, COUNT, counter.toString())
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            counter += 1
                            MySharedPref.setString(this, COUNT, counter.toString())
                        }
                    }
                }
                else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    // Reached only for the gujaratwildlife flavor. A flavor matching neither name
                    // skips counting for this button entirely.
                    if (isNetworkAvailable(this)) {
                        var count = MySharedPref.getInt(this, COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this, COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            count += 1
                            MySharedPref.setInt(this, COUNT, count)
                        }
                    }
                }
            }
            R.id.imgLinkdin -> {
                // Same flow as the Facebook branch, but with the linked_in_url resource: open the
                // page, then count by flavor.
                var intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", getString(R.string.linked_in_url))
                startActivity(intent)
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    if (isNetworkAvailable(this)) {
                        var counter = MySharedPref.getString(this, COUNT, "0")?.toIntOrNull() ?: 0
                        if (counter >= 5) {
                            MySharedPref.setString(this, COUNT, counter.toString())
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            counter += 1
                            MySharedPref.setString(this, COUNT, counter.toString())
                        }
                    }
                }
                else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    if (isNetworkAvailable(this)) {
                        var count = MySharedPref.getInt(this, COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this, COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            count += 1
                            MySharedPref.setInt(this, COUNT, count)
                        }
                    }
                }
            }
            R.id.imgInsta -> {
                // Same flow as the Facebook branch, but with the instaurl resource. The string or
                // int choice again follows BuildConfig.FLAVOR.
                var intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", getString(R.string.instaurl))
                startActivity(intent)
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    if (isNetworkAvailable(this)) {
                        var counter = MySharedPref.getString(this, COUNT, "0")?.toIntOrNull() ?: 0
                        if (counter >= 5) {
                            MySharedPref.setString(this, COUNT, counter.toString())
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            counter += 1
                            MySharedPref.setString(this, COUNT, counter.toString())
                        }
                    }
                }
                else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    if (isNetworkAvailable(this)) {
                        var count = MySharedPref.getInt(this, COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this, COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            count += 1
                            MySharedPref.setInt(this, COUNT, count)
                        }
                    }
                }
            }
            R.id.imgTwitter -> {
                // Same flow as the Facebook branch, but with the twitterurl resource. A flavor
                // matching neither name leaves the counter unchanged.
                var intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", getString(R.string.twitterurl))
                startActivity(intent)
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    if (isNetworkAvailable(this)) {
                        var counter = MySharedPref.getString(this, COUNT, "0")?.toIntOrNull() ?: 0
                        if (counter >= 5) {
                            MySharedPref.setString(this, COUNT, counter.toString())
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            counter += 1
                            MySharedPref.setString(this, COUNT, counter.toString())
                        }
                    }
                }
                else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    if (isNetworkAvailable(this)) {
                        var count = MySharedPref.getInt(this, COUNT, 0)
                        if (count >= 5) {
                            MySharedPref.setInt(this, COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                        else {
                            count += 1
                            MySharedPref.setInt(this, COUNT, count)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, since init's view lookups and listener registrations
        // all depend on the inflated views.
        setContentView(R.layout.activity_about_us)
        init()
    }
}
