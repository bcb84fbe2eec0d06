// The view properties that the Kotlin Android Extensions plugin generated for activity_about_us
// (no Maven build runs that plugin): each finds its view by id.
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlenor.shabdavaibhav.R

/**
 * Each property calls findViewById anew on every read, so nothing is cached. The view comes from
 * whatever layout the activity has set at that moment, and its class is taken from the declared
 * property type.
 */
val Activity.edtName: EditText get() = findViewById(R.id.edtName)
val Activity.edtEmail: EditText get() = findViewById(R.id.edtEmail)
val Activity.edtMobile: EditText get() = findViewById(R.id.edtMobile)
val Activity.edtMessage: EditText get() = findViewById(R.id.edtMessage)
val Activity.buttonLayout: LinearLayout get() = findViewById(R.id.buttonLayout)
val Activity.txtDone: TextView get() = findViewById(R.id.txtDone)
val Activity.textEmail: TextView get() = findViewById(R.id.textEmail)
val Activity.textbmaclink: TextView get() = findViewById(R.id.textbmaclink)
val Activity.textAddress: TextView get() = findViewById(R.id.textAddress)
/**
 * The four social icons follow the same rule; a view of another class under one of these ids shows
 * up only when the property is read.
 */
val Activity.imgFacebook: ImageView get() = findViewById(R.id.imgFacebook)
val Activity.imgTwitter: ImageView get() = findViewById(R.id.imgTwitter)
val Activity.imgInsta: ImageView get() = findViewById(R.id.imgInsta)
val Activity.imgLinkdin: ImageView get() = findViewById(R.id.imgLinkdin)
