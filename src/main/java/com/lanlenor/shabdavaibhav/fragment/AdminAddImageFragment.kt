/*
 * Lets an admin pick an image from the device, preview it, upload it to Firebase Storage and then
 * record it under tbl_image in the Realtime Database. onCreateView inflates the layout and calls
 * init, which wires both clickable views to onClick, reads the admin id from shared preferences
 * and creates the progress dialog and Firebase references. Tapping the image view asks for
 * permissions, opens a chooser and enables the upload button. onActivityResult stores the picked
 * Uri in FilePathUri and shows a preview. The upload button then runs a chain of callbacks: the
 * file upload, then the download URL lookup, then the database write, then a reset that clears
 * FilePathUri.
 */
package com.lanlenor.shabdavaibhav.fragment

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminAddImageModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import java.io.IOException

/**
 * The fragment is its own click listener, so the image view and the upload button both reach
 * onClick and are told apart by view id.
 */
class AdminAddImageFragment : Fragment(),View.OnClickListener{

    /**
     * The inflated root, set in onCreateView before init runs, because init looks up every child
     * view through it.
     */
    private var addImageView: View? = null

    private var adLayout: LinearLayout? = null
    /**
     * Both lateinit views are assigned only in init, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnUpload: Button
    private lateinit var imageview: ImageView

    /**
     * The picked image's Uri: set by onActivityResult and cleared after a successful upload; while
     * it is null, the upload button only shows a toast.
     */
    private var FilePathUri: Uri? = null
    private val RequestPermissionCode: Int = 1

    // Creating StorageReference and DatabaseReference object.
    private var storageReference: StorageReference? = null
    private var databaseReference: DatabaseReference? = null

    // Image request code for onActivityResult() .
    private val Image_Request_Code: Int = 7

    /**
     * Created in init, shown when an upload starts and dismissed in each success or failure
     * callback.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The admin id read in init, stored as the first field of every uploaded image record.
     */
    private var uniqueid: String? = null

    fun getRequestPermissionCode(): Int {
        return RequestPermissionCode
    }

    /**
     * requestPermissions returns at once and the grant arrives later, so onClick opens the chooser
     * without waiting for the answer.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),
                RequestPermissionCode
        )
    }

    // Creating Method to get the selected image file Extension from File Path URI.
    fun GetFileExtension(uri: Uri?): String? {

        // The resolver reports a MIME type for the Uri and MimeTypeMap maps it to an extension,
        // for example image/jpeg to jpg. With no known type the result is null, and the caller's
        // string concatenation turns that into the text null.
        val contentResolver = activity!!.contentResolver

        val mimeTypeMap = MimeTypeMap.getSingleton()

        // Returning the file Extension.
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri!!))

    }

    private var imgurl: Uri? = null
    // Creating UploadImageFile method to upload image on storage.
    fun UploadImageFileToFirebaseStorage() {

        // Without a picked Uri nothing is uploaded and the else branch asks the user to select an
        // image.
        if (FilePathUri != null) {
            // The callbacks may run after the admin has left the screen, when getActivity() is null.
            val appContext = requireContext().applicationContext
            // Showing progressDialog while uploading images.
            progressDialog!!.setTitle(R.string.imageuploading)
            progressDialog!!.show()

            // Creating second StorageReference.
            val storageReference2nd = storageReference!!.child(
                    "All_Image_Uploads/" + System.currentTimeMillis()
                            + "." + GetFileExtension(FilePathUri)
            )


            // Adding addOnSuccessListener to second StorageReference.
            storageReference2nd.putFile(FilePathUri!!)
                    .addOnSuccessListener(object : OnSuccessListener<UploadTask.TaskSnapshot> {
                        // Finishing the upload does not yield a link, so the download URL is
                        // fetched as a second asynchronous task, and the database record is
                        // written only inside its success callback.
                        override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
                            taskSnapshot.storage.downloadUrl.addOnSuccessListener(object:
                                    OnSuccessListener<Uri> {
                                override fun onSuccess(uri: Uri?) {
                                    imgurl = uri

                                    // Hiding the progressDialog after done uploading.
                                    progressDialog!!.dismiss()

                                    // The record gets the admin id, the URL as text, two readings
                                    // of Util.FindCurrentTime, two zeros and null; its id field is
                                    // filled in after the push key is made.
                                    val imageModel = AdminAddImageModel(
                                            uniqueid,
                                            imgurl.toString(),
                                            Util.FindCurrentTime(),
                                            Util.FindCurrentTime(),
                                            0,
                                            0,
                                            null
                                    )

                                    // Getting image upload ID.
                                    val ImageUploadId = databaseReference!!.push().key

                                    // Adding image upload id s child element into databaseReference.
                                    imageModel.imageuniqueid = ImageUploadId

                                    // databaseReference already points at Util.DATABASE_NAME, so
                                    // the record lands at DATABASE_NAME/tbl_image/<push key>. The
                                    // toast below follows setValue at once and does not wait for
                                    // the write to finish.
                                    databaseReference!!.child("tbl_image").child(ImageUploadId!!).setValue(imageModel)

                                    Toast.makeText(appContext, R.string.imageuploaded, Toast.LENGTH_LONG).show()

                                    // Resets the preview and the pick, and disables upload until
                                    // the image view is tapped again.
                                    imageview.setImageResource(R.drawable.placeholder)
                                    btnUpload.isEnabled = false
                                    // With the Uri cleared, pressing upload again shows the
                                    // select-image toast instead of uploading the same file twice.
                                    FilePathUri = null
                                }
                            }).addOnFailureListener { e ->
                                progressDialog!!.dismiss()
                                Toast.makeText(appContext, e.message, Toast.LENGTH_LONG).show()
                            }
                            taskSnapshot.metadata!!.name
                        }
                    })
                    .addOnFailureListener(object : OnFailureListener {
                        // If something goes wrong .
                        override fun onFailure(exception: Exception) {

                            // Hiding the progressDialog.
                            progressDialog!!.dismiss()

                            // Showing exception erro message.
                            Toast.makeText(appContext, exception.message, Toast.LENGTH_LONG).show()
                        }
                    })
                    // On progress change upload time.
                    .addOnProgressListener(object : OnProgressListener<UploadTask.TaskSnapshot> {

                        // Each progress event only sets the same title again, so the dialog shows
                        // no percentage.
                        override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
                            // Setting progressDialog Title.
                            progressDialog!!.setTitle(R.string.imageuploading)
                        }
                    })
        } else {
            Toast.makeText(getActivity(), R.string.selectimage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs from onCreateView after inflation; every findViewById here needs addImageView to be
     * set.
     */
    fun init() {
        adLayout = addImageView!!.findViewById(R.id.adlayout)
        btnUpload = addImageView!!.findViewById(R.id.btnUpload)
        imageview = addImageView!!.findViewById(R.id.imageview)
        btnUpload.setOnClickListener(this)
        imageview.setOnClickListener(this)

        // get unique id of admin
        val pref = activity!!.getSharedPreferences(
                Util.PREF_NAME,
                Context.MODE_PRIVATE
        )
        // If no uniqueid preference exists, the adminId string resource is used as the admin id.
        uniqueid = pref.getString("uniqueid",getString(R.string.adminId))
        // Assigning Id to ProgressDialog.
        progressDialog = ProgressDialog(getActivity())

        // Assigning FirebaseStorage instance to storageReference.
        storageReference = FirebaseStorage.getInstance().reference

        // Assigning FirebaseDatabase instance with root database name.
        databaseReference = FirebaseDatabase.getInstance().getReference(Util.DATABASE_NAME)
    }

    // Receiving the picked image.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 7 that carries a Uri is accepted; a cancelled
        // chooser leaves FilePathUri as it was.
        if (requestCode == Image_Request_Code && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            FilePathUri = data.data

            // If decoding fails, the IOException is only printed, the preview stays unchanged and
            // FilePathUri stays set, so an upload can still go ahead.
            try {
                // Getting selected image into Bitmap.
                val bitmap = MediaStore.Images.Media.getBitmap(
                        activity!!.contentResolver,
                        FilePathUri
                )
                // Setting up bitmap selected image into ImageView.
                imageview.setImageBitmap(bitmap)

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    // Select Image method.
    fun selectImage() {
        // Creating intent.
        val intent = Intent()

        // Setting intent type as image to select image from phone storage.
        intent.type = "image/*"

        intent.action = Intent.ACTION_GET_CONTENT

        // startActivityForResult returns right away, so the ad counter below runs while the
        // chooser is still open.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectimage)), Image_Request_Code)
        // The counter changes only while the network is available. Below 5 it is incremented; from
        // 5 on it is stored unchanged and an interstitial is loaded. Starting from 0, picks one to
        // five raise it to 5 and every later pick loads an ad.
        if (Utils.isNetworkAvailable(context!!)) {
            var count: Int = MySharedPref.getInt(context, MyConstants.COUNT, 0)
            if (count >= 5) {
                MySharedPref.setInt(context, MyConstants.COUNT, count)
                LoadAds.loadInterstitialAds(context!!)
            } else {
                MySharedPref.setInt(context, MyConstants.COUNT, ++count)
            }
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.imageview -> {
                requestPermission()
                selectImage()
                // The upload button is enabled on the tap itself, before any image is returned, so
                // a cancelled pick with no earlier Uri leads to the select-image toast.
                btnUpload.isEnabled = true
                btnUpload.alpha = 1f
            }
            R.id.btnUpload -> UploadImageFileToFirebaseStorage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        addImageView = inflater.inflate(R.layout.fragment_admin_add_image, container, false)

        // init has to follow the inflate call because it reads views from addImageView.
        init()

        return addImageView
    }
}
