// The view properties that the Kotlin Android Extensions plugin generated for activity_register
// (no Maven build runs that plugin): each finds its view by id.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.login.widget.LoginButton
import com.lanlenor.shabdavaibhav.R

val Activity.imageView: ImageView get() = findViewById(R.id.imageView)
val Activity.navigationbar: RelativeLayout get() = findViewById(R.id.navigationbar)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.etUserName: EditText get() = findViewById(R.id.etUserName)
val Activity.etEmail: EditText get() = findViewById(R.id.etEmail)
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.btnSignUp: Button get() = findViewById(R.id.btnSignUp)
val Activity.btnLoginWithFacebook: Button get() = findViewById(R.id.btnLoginWithFacebook)
val Activity.btnFacebookLogin: LoginButton get() = findViewById(R.id.btnFacebookLogin)
val Activity.btnGoogleLogin: Button get() = findViewById(R.id.btnGoogleLogin)
val Activity.rlGoogleSignOut: RelativeLayout get() = findViewById(R.id.rlGoogleSignOut)
