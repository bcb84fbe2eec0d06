package com.lanlenor.shabdavaibhav.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MarshMallowPermission
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Random

import uk.co.senab.photoview.PhotoViewAttacher

/**
 * Shows the image from the "Url" extra with pinch zoom. On open it also downloads the image to
 * external storage (once storage may be written), so Share has a file to send.
 */
class ZoomActivity : AppCompatActivity(), View.OnClickListener {
    private var adView: AdView? = null
    var adRequest: AdRequest? = null
    private var adLayout: LinearLayout? = null
    private var bitmap: Bitmap? = null
    private var mCurrentPhotoPath: String? = null
    private var file: File? = null
    val RequestPermissionCode = 1
    var photoViewAttacher: PhotoViewAttacher? = null
    private var dialog: Dialog? = null

    /**
     * Asks for camera and both storage permissions in one request. It is called only from
     * DownloadImage.onPostExecute when storage may not be written yet; the copy is then written
     * from onRequestPermissionsResult.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), RequestPermissionCode)
    }

    /** Once storage may be written, the download runs again and writes its copy. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RequestPermissionCode && MarshMallowPermission(this).checkPermissionForExternalStorage()) {
            DownloadImage(WeakReference(this@ZoomActivity)).execute(intent.getStringExtra("Url"))
        }
    }

    /**
     * Creation failure is only logged and the path is returned anyway. Callers create files inside
     * their own try blocks, which catch the resulting error.
     */
    fun createDirIfNotExists(directorynm: String?): String? {
        val file = File(Environment.getExternalStorageDirectory(), directorynm)
        if (!file.exists() && !file.mkdirs()) {
            Log.e("TravellerLog :: ", "Problem creating Image folder")
        }
        return file.getAbsolutePath()
    }

    fun imageData() {
        val stringExtra = intent.getStringExtra("Url")
        Log.i("Url", "Img==>$stringExtra")
        val imgview = findViewById<ImageView>(R.id.imgview)
        Glide
                .with(this)
                .load(stringExtra)
                .placeholder(R.drawable.placeholder)
                .into(imgview)

        photoViewAttacher = PhotoViewAttacher(imgview)
        // Allows zooming up to 100 times the fitted size.
        photoViewAttacher!!.setMaximumScale(100f)

        // Downloads the image so it can be saved and shared
        DownloadImage(WeakReference(this@ZoomActivity)).execute(stringExtra)
    }

    fun init() {

        /*for Adview*/
        // Where the ad is rendered
        adView = findViewById(R.id.adView)
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)
        adView!!.setVisibility(View.VISIBLE)
        /*for Adview close*/

        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)

        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSave).setOnClickListener(this)


        // Runs last, so the ad and the click listeners are set before the download starts.
        imageData()

    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.ivClose -> {
                finish()
            }

            // mCurrentPhotoPath is null until the download's copy or Save is written; until then
            // Share only says so. After that it points at whichever file was written most recently.
            R.id.tvShare -> {
                if (mCurrentPhotoPath == null) {
                    Toast.makeText(applicationContext, resources.getString(R.string.something_wrong), Toast.LENGTH_LONG).show()
                    return
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        file = File(mCurrentPhotoPath)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/png"
                        val photoURI = FileProvider.getUriForFile(
                                applicationContext,
                                applicationContext.packageName + ".my.package.name.provider",
                                file!!)
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(Intent.createChooser(intent, resources.getString(R.string.share_image_tutorial)))


                        // The counter only moves while online. Below 5 it is incremented; from 5
                        // on it stays put and an interstitial is shown on every share. Example:
                        // starting from 0, shares 1 to 5 raise it to 5, and share 6 is the first
                        // to show an ad.
                        if (Utils.isNetworkAvailable(this)) {
                            val aCount = MySharedPref.getInt(this, MyConstants.COUNT, 0)

                            if (aCount >= 5) {
                                MySharedPref.setInt(this, MyConstants.COUNT, aCount)
                                LoadAds.loadInterstitialAds(this)

                            } else {

                                MySharedPref.setInt(this, MyConstants.COUNT, aCount + 1)

                            }
                        }
                        dialog?.dismiss()
                    } catch (e: Exception) {
                        // Only exceptions whose message contains "webview" are logged; all others
                        // are dropped silently.
                        if (e.message != null) {
                            val msg = e.message
                            if (msg!!.contains("webview")) {
                                Log.i("message", "Error==>" + e.message)
                            }
                        }
                    }
                } else {
                    file = File(mCurrentPhotoPath)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/png"
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                    startActivity(Intent.createChooser(intent, resources.getString(R.string.share_image_tutorial)))

                    if (Utils.isNetworkAvailable(this)) {
                        val aCount = MySharedPref.getInt(this, MyConstants.COUNT, 0)

                        if (aCount >= 5) {
                            MySharedPref.setInt(this, MyConstants.COUNT, aCount)
                            LoadAds.loadInterstitialAds(this)

                        } else {

                            MySharedPref.setInt(this, MyConstants.COUNT, aCount + 1)

                        }
                    }
                    dialog?.dismiss()
                }
            }

            R.id.tvSave -> {

                try {
                    // The name is a random number from 0 to 9999 plus the "save" string, so an
                    // earlier file with the same name is overwritten.
                    val rootFile = createDirIfNotExists("ShabdaVaibhav_SaveImage").toString()
                    val randomNumber = Random().nextInt(10000)

                    val newFileName: String = randomNumber.toString() + resources.getString(R.string.save) + ".png"
                    val outputFile: File = File(rootFile, newFileName)
                    outputFile.createNewFile()
                    // Updated before writing, so a later Share sends this copy.
                    mCurrentPhotoPath = outputFile.getAbsolutePath()
                    Log.i("path", "img==>$mCurrentPhotoPath")
                    val ba = ByteArrayOutputStream()
                    val outstr = FileOutputStream(outputFile)
                    // If the download has not finished, bitmap is null: the write fails and says so.
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outstr)
                    outstr.write(ba.toByteArray())
                    outstr.flush()
                    outstr.close()
                    Toast.makeText(applicationContext, resources.getString(R.string.image_saved), Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, resources.getString(R.string.something_wrong), Toast.LENGTH_LONG).show()
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom)

        init()

    }

    /**
     * Holds the activity weakly so the task does not keep it alive. If the activity is gone, get()
     * returns null and the result is dropped.
     */
    class DownloadImage(private val activityWeakReference: WeakReference<ZoomActivity>) : AsyncTask<String, Void, Bitmap?>() {


        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * urls[0] is the image URL. A network error or undecodable data gives null.
         */
        override fun doInBackground(vararg urls: String): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                val url = URL(urls[0])
                val inputStream: InputStream = url.openStream()
                bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bitmap
        }

        /**
         * Runs on the main thread. Unless the image could not be read, it stores the bitmap for
         * Save and, once storage may be written, writes a copy under "ShabdaVaibhav" with a random
         * 0 to 9999 name, so Share has a path to use.
         */
        @SuppressLint("WrongThread")
        override fun onPostExecute(result: Bitmap?) {
            val activity = activityWeakReference.get() ?: return
            if (result == null) return
            activity.bitmap = result
            if (!MarshMallowPermission(activity).checkPermissionForExternalStorage()) {
                activity.requestPermission()
                return
            }
            try {
                val rootFile = activity.createDirIfNotExists("ShabdaVaibhav")
                val randomNumber = Random().nextInt(10000)

                val newFileName: String = randomNumber.toString() + activity.resources.getString(R.string.download) + ".png"
                val outputFile: File = File(rootFile, newFileName)
                outputFile.createNewFile()
                activity.mCurrentPhotoPath = outputFile.getAbsolutePath()
                val ba = ByteArrayOutputStream()
                val outstr = FileOutputStream(outputFile)
                result.compress(Bitmap.CompressFormat.PNG, 100, outstr)
                outstr.write(ba.toByteArray())
                outstr.flush()
                outstr.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
