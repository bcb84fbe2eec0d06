/*
 * Shows a web page in a WebView using the address passed in the "url" extra. init loads the banner
 * ad, sets the title and back bar, then calls getData and webSettings in that order, because
 * webSettings loads the url field with !!. A progress dialog shown before loading is dismissed
 * when a page finishes. Load errors appear as a toast and as one reused alert dialog.
 */
package com.lanlenor.shabdavaibhav.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.shabdavaibhav.R

class WebViewActivity : AppCompatActivity(), View.OnClickListener {
    var alertDialog: AlertDialog? = null
    /**
     * Created in webSettings before the WebViewClient is attached, so the callbacks' !! find it
     * set.
     */
    private var progressBar: ProgressDialog? = null
    private val TAG = "Main"
    var url: String? = null
    private lateinit var adLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web_view)
        init()
    }

    fun init() {
        adLayout = findViewById<LinearLayout>(R.id.adlayout)
        LoadAds.loadAdmob(this, adLayout)

        val imageView: ImageView = findViewById<ImageView>(R.id.imageView)
        imageView.setImageResource(R.drawable.ic_back)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText(R.string.website_nm)
        findViewById<RelativeLayout>(R.id.navigationbar).setOnClickListener(this)

        // getData must run before webSettings, or url would still be null when webSettings loads
        // it.
        getData()
        webSettings()

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.navigationbar -> onBackPressed()
        }
    }

    fun getData() {
        url = intent.getStringExtra("url")
    }

    fun webSettings() {
        val webview = findViewById<WebView>(R.id.webview)
        val webSettings = webview.getSettings()
        // JavaScript is enabled so that scripted pages run in this view.
        webSettings.javaScriptEnabled = true
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        alertDialog = AlertDialog.Builder(this).create()
        // Cancelable, so the user can dismiss the loading dialog with back while a slow page
        // loads.
        progressBar = ProgressDialog.show(this, "", resources.getString(R.string.loading_))
        progressBar!!.setCancelable(true)
        webview.setWebViewClient(object : WebViewClient() {
            // This callback also runs for later pages and redirects; the isShowing check dismisses
            // the dialog only while it is still up.
            override fun onPageFinished(view: WebView, url: String) {
                if (progressBar!!.isShowing) {
                    progressBar!!.dismiss()
                }
            }

            // This is the older four-argument WebViewClient callback, which receives the error
            // code and description as plain values.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                Log.e(TAG, "Error: $description")
                Toast.makeText(
                    applicationContext,
                    resources.getString(R.string.oh_no) + description,
                    Toast.LENGTH_SHORT
                ).show()
                //Show alert message
                alertDialog!!.setTitle(resources.getString(R.string.error))
                // One dialog is reused, so each new error overwrites the previous title and
                // message.
                alertDialog!!.setMessage(description)
                // The empty listener adds no action; tapping OK just closes the dialog.
                alertDialog!!.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    resources.getString(R.string.ok),
                    DialogInterface.OnClickListener { dialog, which -> })
                alertDialog!!.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //Load the requested URL itself
                view.loadUrl(url)
                // Returning true after loadUrl keeps every link inside this WebView instead of
                // handing it to another app.
                return true
            }
        })
        // The !! throws if the activity was started without a "url" extra.
        webview.loadUrl(this.url!!)
    }
}
