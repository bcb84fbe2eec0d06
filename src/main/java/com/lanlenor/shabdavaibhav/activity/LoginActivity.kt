/*
 * Shows the sign-in screen and sends the user to MainActivity after an email/password, Facebook or
 * Google sign-in through Firebase Auth, or after tapping skip. onCreate wires the click handlers,
 * the Google client and the Facebook callback. onStart tints the field icons and shows either the
 * Google sign-in button or the sign-out row, depending on the current Firebase user. Facebook and
 * Google results return through onActivityResult and are exchanged for Firebase credentials. On
 * success, the email, username and an "Isnormallogin" flag are written to shared preferences
 * before MainActivity starts and this activity finishes. Most navigation paths also advance a
 * shared counter that, once it reaches 5, loads an interstitial ad on every further pass.
 */
package com.lanlenor.shabdavaibhav.activity

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.FacebookUserModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.firebase.client.Firebase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Implements View.OnClickListener itself, so every tappable view registered in init() is routed
 * through the single when-block in onClick by view id.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener {
    /*declration of login views*/
    private lateinit var email: EditText
    /**
     * Set only in onStart, so it cannot be touched before onStart has run; the login branch of
     * onClick reads the field again with findViewById instead of using this property.
     */
    private lateinit var password: EditText
    /* for facebook*/
    private var callbackManager: CallbackManager? = null

    /*for google*/
    private val RC_SIGN_IN = 234
    /**
     * Assigned in init(), which onCreate calls, so it is ready before onStart adds the listener
     * and before any click handler signs in.
     */
    private lateinit var mAuth: FirebaseAuth
    /**
     * Created lazily on the first showProgressDialog call and reused afterwards; it stays null if
     * no sign-in ever starts.
     */
    private var mProgressDialog: ProgressDialog? = null

    /*get user data  for facebook log in*/
    var mRef: Firebase? = Firebase("https://sample-app-db.example/users")
    /**
     * Built in init() and paired add/remove in onStart/onStop, so it is registered only while the
     * activity is visible.
     */
    private lateinit var mAuthListener: FirebaseAuth.AuthStateListener

    /**
     * Counts taps on the logo for the lifetime of this activity instance; the third tap resets it
     * to 0 and opens AdminLoginActivity.
     */
    var checkclick = 0

    /*for google Sign in*/
    var doubleBackToExitPressedOnce = false
    /**
     * Null until googleSignInOptions runs from init(); googleSignIn and signOut dereference it
     * with !!, so both depend on init() having run first.
     */
    var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Order matters: setContentView must precede init() so its findViewById calls resolve, and
     * callbackManager must exist before loginManager() passes it with !!.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        /*init all views*/init()
        /*for facebook manager*/callbackManager = CallbackManager.Factory.create()
        /*for getting hash key using method*/getFbKeyHash("com.lanlenor.gujaratwildlife")
        /*for facebook log in Manager*/loginManager()
    }

    /**
     * Runs on every return to the foreground, so the icon tint and the sign-in/sign-out toggle are
     * reapplied each time, not just once.
     */
    public override fun onStart() {
        super.onStart()
        email = findViewById<EditText>(R.id.etEmail)
        password = findViewById<EditText>(R.id.etPassword)
        // icon tint depends on the app flavour
        if (BuildConfig.FLAVOR == "gujaratwildlife") {
            val emailDrawable: Drawable = resources.getDrawable(R.drawable.email)
            val passwordDrawable: Drawable = resources.getDrawable(R.drawable.ic_pass)
            val emailIcon: Drawable = DrawableCompat.wrap(emailDrawable)
            val passwordIcon: Drawable = DrawableCompat.wrap(passwordDrawable)
            //set color to email and password icons
            DrawableCompat.setTint(emailIcon, resources.getColor(R.color.green))
            DrawableCompat.setTint(passwordIcon, resources.getColor(R.color.green))
            email.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, null, null)
            password.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null)
        } else {
            val emailDrawable: Drawable = resources.getDrawable(R.drawable.email)
            val passwordDrawable: Drawable = resources.getDrawable(R.drawable.ic_pass)
            val emailIcon: Drawable = DrawableCompat.wrap(emailDrawable)
            val passwordIcon: Drawable = DrawableCompat.wrap(passwordDrawable)
            //set color to email and password icons
            DrawableCompat.setTint(passwordIcon, resources.getColor(R.color.colorPrimary))
            DrawableCompat.setTint(emailIcon, resources.getColor(R.color.colorPrimary))
            email.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, null, null)
            password.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null)
        }
        // Registered here and removed in onStop so the listener is never attached twice across
        // start/stop cycles.
        mAuth.addAuthStateListener(mAuthListener)
        System.out.println("mAuth is >>>>>" + mAuth.currentUser)
        //setting user
        val currentuser = mAuth.currentUser
        Log.i("user", "currentuser==>$currentuser")
        // Reflects a session that survived from an earlier launch: a signed-in user sees the
        // sign-out row instead of the Google button.
        updateUI(currentuser)
    }

    /**
     * Mirrors onStart so the auth listener is detached whenever the activity is not visible.
     */
    public override fun onStop() {
        super.onStop()
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener)
        }
    }

    /*here we initilize all views*/
    fun init() {
        // Must run before mAuthListener is built and before onStart uses mAuth, which is why
        // onCreate calls init() first.
        mAuth = FirebaseAuth.getInstance()
        // The lambda only reads currentUser and discards it, so an auth change does not update the
        // screen on its own; updateUI is called explicitly on each path instead.
        mAuthListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            firebaseAuth.currentUser
        }
        findViewById<View>(R.id.tvSkip).setOnClickListener(this)
        findViewById<View>(R.id.ivLogo).setOnClickListener(this)
        findViewById<View>(R.id.tvForgotPassword).setOnClickListener(this)
        findViewById<View>(R.id.tvSignUp).setOnClickListener(this)
        findViewById<View>(R.id.btnLogin).setOnClickListener(this)
        findViewById<View>(R.id.btnLoginWithFacebook).setOnClickListener(this)
        findViewById<View>(R.id.btnGoogleLogin).setOnClickListener(this)
        findViewById<View>(R.id.rlGoogleSignOut).setOnClickListener(this)
        // Builds mGoogleSignInClient now, so a tap on btnGoogleLogin finds it non-null.
        googleSignInOptions()
        // Requesting "email" is what lets the Firebase user created from the Facebook token carry
        // an email, which signInWithFacebook then stores.
        findViewById<LoginButton>(R.id.btnFacebookLogin).setReadPermissions("email", "public_profile")
    }

    /*for facebook login*/
    fun loginManager() {
        // Registered through the LoginButton, whose result launcher then hands the result to this
        // callbackManager (LoginManager's own registration alone is never called by the button).
        findViewById<LoginButton>(R.id.btnFacebookLogin).registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            // Only a successful Facebook login continues, by exchanging its access token for a
            // Firebase credential.
            override fun onSuccess(loginResult: LoginResult) {
                signInWithFacebook(loginResult.accessToken)
            }

            // A cancelled Facebook login leaves the screen unchanged and shows no message.
            override fun onCancel() {
            }

            // Facebook errors are dropped silently; the user stays on this screen with no
            // feedback.
            override fun onError(exception: FacebookException) {
            }
        })
    }

    /*getting hash key for facebook authentication*/
    fun getFbKeyHash(packageName: String?) {
        // Logs one key hash per signing certificate of the given package; the name is
        // non-null-asserted, and lookup or algorithm failures are swallowed, so nothing is logged
        // in those cases.
        try {
            val info = packageManager.getPackageInfo(
                    packageName!!,
                    PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                // "SHA" gives SHA-1. The Base64 of each signing certificate's SHA-1 digest is the
                // key hash format Facebook login uses. Base64.DEFAULT appends a line break.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val key = String(Base64.encode(md.digest(), Base64.DEFAULT))
                // Logged with Log.i, so the hash appears in logcat under the tag "Key Hash ==> ".
                Log.i("Key Hash ==> ", key)
            }
        } catch (e1: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, which is why updateUI
     * can call it on every path.
     */
    fun hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    /**
     * Creates the dialog once with the loading text and indeterminate mode; later calls only show
     * the same instance again.
     */
    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this@LoginActivity)
            mProgressDialog!!.setMessage(resources.getString(R.string.loading))
            mProgressDialog!!.isIndeterminate = true
        }
        mProgressDialog!!.show()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The hidden LoginButton starts Facebook through the activity-result registry, so its
        // result only reaches the LoginManager callback through super. The Google result is then
        // picked out by RC_SIGN_IN.
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result to the Facebook CallbackManager; results with other request codes
        // are left for the RC_SIGN_IN check below.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        Log.i("TAG", "requestCode: $requestCode")
        Log.i("TAG", "resultCode: $resultCode")
        Log.i("TAG", "data: $data")
        // RC_SIGN_IN (234) is the code googleSignIn passes to startActivityForResult, so only the
        // Google sign-in result enters this branch.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                // Continues asynchronously; the progress dialog and navigation are handled inside
                // firebaseAuthWithGoogle.
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                e.printStackTrace()
                // A failed or cancelled Google sign-in shows the Google button again and hides the
                // sign-out row.
                updateUI(null)
            }
        }
    }

    /**
     * Writes both values to the same preference file that holds "Isnormallogin". commit() writes
     * synchronously before returning, and a null value removes that key instead of storing a
     * string.
     */
    fun setPrefresUsername(email: String?, username: String?) {
        val preferences: SharedPreferences = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("email", email)
        editor.putString("username", username)
        editor.commit()
    }

    /**
     * The first press only arms the flag and shows a toast; the next press finishes. The flag is
     * never reset, so any later press after the first also exits at once.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            this.finish()
        } else {
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, R.string.exit_msg, Toast.LENGTH_SHORT).show()
        }
    }

    /*for facebook*/
    private fun signInWithFacebook(token: AccessToken) {
        // Shown before the asynchronous Firebase call; hideProgressDialog at the end of the
        // callback closes it on both success and failure.
        showProgressDialog()
        val credential = FacebookAuthProvider.getCredential(token.token)
        mAuth.signInWithCredential(credential).addOnCompleteListener(this) { task ->
            if (!task.isSuccessful) {
                Log.i("fb", "login==>" + task.exception)
                Toast.makeText(this@LoginActivity, R.string.authentication_fail,
                        Toast.LENGTH_SHORT).show()
            } else {
                //GET USER DATA FOR FACEBOOK LOGIN
                val fb_user_id = task.result!!.user!!.uid
                val personName = task.result!!.user!!.displayName
                val personPhotoUrl = task.result!!.user!!.photoUrl.toString()
                val email = task.result!!.user!!.email
                Log.i("fb", "username==>$personName")
                Log.i("fb", "email==>$email")
                // Stores the Firebase uid, display name and email in the user model; the photo URL
                // read above is not passed in.
                val mUser = FacebookUserModel(fb_user_id, personName, null, email, null)
                // Writes the model under the user's uid, so signing in again with the same account
                // overwrites the same record rather than adding a new one.
                mRef!!.child(fb_user_id).setValue(mUser)
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                // Saves email and username before the flag, both to the preference file
                // MainActivity can read after startActivity.
                setPrefresUsername(mUser.email, personName)
                val sharedPreferences = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // Marks a real sign-in; the skip path writes false to the same key.
                editor.putBoolean("Isnormallogin", true)
                editor.commit()
                startActivity(intent)

                // Ad counter as an int: a stored 3 becomes 4 with no ad; a stored 5 is rewritten
                // as 5 and an interstitial loads, so every pass from then on shows an ad.
                if (Utils.isNetworkAvailable(this@LoginActivity)) {
                    val count = MySharedPref.getInt(this@LoginActivity, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this@LoginActivity, MyConstants.COUNT, count)
                        LoadAds.loadInterstitialAds(this@LoginActivity)
                    } else {
                        MySharedPref.setInt(this@LoginActivity, MyConstants.COUNT, count + 1)
                    }
                }
                // finish() runs after the ad request, so the login screen is removed from the back
                // stack and back from MainActivity does not return here.
                finish()
            }
            // Runs for both branches, closing the dialog opened at the start of this method.
            hideProgressDialog()
        }
    }

    /*for log out google*/
    private fun signOut() {
        // Firebase sign-out is immediate, but the Google client's sign-out is asynchronous, so the
        // view toggle waits for its completion.
        mAuth.signOut()
        mGoogleSignInClient!!.signOut()
                .addOnCompleteListener(this) {
                    updateUI(null)
                }
    }

    /**
     * Hides any progress dialog and switches between the Google button (no user) and the sign-out
     * row (signed-in user); only these two views change.
     */
    private fun updateUI(user: FirebaseUser?) {
        hideProgressDialog()
        Log.i("user", "data==>$user")
        if (user != null) {
            findViewById<View>(R.id.btnGoogleLogin).visibility = View.GONE
            findViewById<View>(R.id.rlGoogleSignOut).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.btnGoogleLogin).visibility = View.VISIBLE
            findViewById<View>(R.id.rlGoogleSignOut).visibility = View.GONE
        }
    }

    /*for google log in*/
    fun googleSignInOptions() {
        // requestIdToken is needed because firebaseAuthWithGoogle passes acct.idToken to
        // GoogleAuthProvider; requestEmail makes the account email available to Firebase.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /**
     * The result arrives in onActivityResult under RC_SIGN_IN.
     */
    private fun googleSignIn() {
        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Dispatches every view registered in init() by its id; ids with no branch are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Pre-increment means the first tap makes it 1, so the branch fires on the third tap
            // and resets the counter for the next run.
            R.id.ivLogo -> if (++checkclick == 3) {
                checkclick = 0
                startActivity(Intent(applicationContext, AdminLoginActivity::class.java))
                if (Utils.isNetworkAvailable(this)) {
                    val count = MySharedPref.getInt(this, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this, MyConstants.COUNT, count)
                        LoadAds.loadInterstitialAds(this)
                    } else {
                        MySharedPref.setInt(this, MyConstants.COUNT, count + 1)
                    }
                }
                finish()
            }
            // Skipping writes "Isnormallogin" false and overwrites the stored email with an empty
            // string, while any stored username is left as it was.
            R.id.tvSkip -> {
                val intent = Intent(applicationContext, MainActivity::class.java)
                val sharedPreferences = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putBoolean("Isnormallogin", false)
                editor.putString("email", "")
                editor.commit()
                startActivity(intent)
                // The counter type depends on the flavour: shabdavaibhav keeps it as a string and
                // gujaratwildlife as an int, while other flavours skip the counter on this path.
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(this)) {
                        // toIntOrNull falls back to 0 for non-numeric text, so a stored "abc"
                        // becomes "1" after this pass.
                        val count = MySharedPref.getString(this, MyConstants.COUNT, "0")
                        // Compared as text against "5": "3" is below it and is stored as "4",
                        // while "5" loads the interstitial and is written back unchanged.
                        if (count.compareTo("5") < 0) {
                            MySharedPref.setString(this, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                        } else {
                            MySharedPref.setString(this, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                    }
                } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(this)) {
                        val count = MySharedPref.getInt(this, MyConstants.COUNT, 0)
                        if (count < 5) {
                            MySharedPref.setInt(this, MyConstants.COUNT, count + 1)
                        } else {
                            MySharedPref.setInt(this, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                    }
                }
                finish()
            }
            // Email is checked before password, so a form with both fields empty reports only the
            // missing email; return leaves onClick without starting a sign-in.
            R.id.btnLogin -> {
                //Login button Clicked
                val email = findViewById<EditText>(R.id.etEmail).text.toString()
                val password = findViewById<EditText>(R.id.etPassword).text.toString()
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(applicationContext, R.string.emailarr, Toast.LENGTH_SHORT).show()
                    return
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(applicationContext, R.string.passarr, Toast.LENGTH_SHORT).show()
                    return
                }
                // Asynchronous; everything below runs in the completion callback on this activity,
                // and a failure only shows a toast and leaves the form as it was.
                mAuth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(this@LoginActivity) { task ->
                            if (!task.isSuccessful) {
                                Toast.makeText(this@LoginActivity, R.string.authentication_fail, Toast.LENGTH_LONG).show()
                            } else {
                                val user = task.result!!.user
                                Log.i("loginuser", "name==>" + user!!.displayName)
                                val auth = FirebaseAuth.getInstance()
                                val currentUser = auth.currentUser
                                // Reads the user from a fresh FirebaseAuth instance after success;
                                // both email and display name go to preferences, and a null
                                // display name removes the stored username.
                                setPrefresUsername(currentUser!!.email, currentUser.displayName)
                                Log.i("loginuser", "name==>" + currentUser.displayName)
                                val sharedPreferences = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putBoolean("Isnormallogin", true)
                                editor.commit()
                                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                                startActivity(intent)
                                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                                    if (Utils.isNetworkAvailable(this@LoginActivity)) {
                                        val count = MySharedPref.getString(this@LoginActivity, MyConstants.COUNT, "0")
                                        if (count.compareTo("5") < 0) {
                                            MySharedPref.setString(this@LoginActivity, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                                        } else {
                                            MySharedPref.setString(this@LoginActivity, MyConstants.COUNT, count)
                                            LoadAds.loadInterstitialAds(this@LoginActivity)
                                        }
                                    }
                                } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                                    if (Utils.isNetworkAvailable(this@LoginActivity)) {
                                        val count = MySharedPref.getInt(this@LoginActivity, MyConstants.COUNT, 0)
                                        if (count < 5) {
                                            MySharedPref.setInt(this@LoginActivity, MyConstants.COUNT, count + 1)
                                        } else {
                                            MySharedPref.setInt(this@LoginActivity, MyConstants.COUNT, count)
                                            LoadAds.loadInterstitialAds(this@LoginActivity)
                                        }
                                    }
                                }
                                // Finishing after startActivity keeps the login screen off the
                                // back stack once the user is signed in.
                                finish()
                            }
                        }
            }
            // Unlike the sign-in paths, this does not finish, so back from ResetPasswordActivity
            // returns here; the counter is always the int form, whatever the flavour.
            R.id.tvForgotPassword -> {
                startActivity(Intent(applicationContext, ResetPasswordActivity::class.java))
                if (Utils.isNetworkAvailable(this)) {
                    val count = MySharedPref.getInt(this, MyConstants.COUNT, 0)
                    if (count >= 5) {
                        MySharedPref.setInt(this, MyConstants.COUNT, count)
                        LoadAds.loadInterstitialAds(this)
                    } else {
                        MySharedPref.setInt(this, MyConstants.COUNT, count + 1)
                    }
                }
            }
            // The visible custom button forwards its tap to the hidden LoginButton, whose callback
            // was registered in loginManager().
            R.id.btnLoginWithFacebook -> findViewById<LoginButton>(R.id.btnFacebookLogin).performClick()
            // Goes through signOut so both Firebase and the Google client are signed out before
            // the views are toggled.
            R.id.rlGoogleSignOut -> signOut()
            R.id.btnGoogleLogin -> googleSignIn()
            // Like forgot-password, this leaves the login screen open beneath RegisterActivity.
            R.id.tvSignUp -> {
                startActivity(Intent(applicationContext, RegisterActivity::class.java))
                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                    if (Utils.isNetworkAvailable(this)) {
                        val count = MySharedPref.getString(this, MyConstants.COUNT, "0")
                        if (count.compareTo("5") < 0) {
                            MySharedPref.setString(this, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                        } else {
                            MySharedPref.setString(this, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                    }
                } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                    if (Utils.isNetworkAvailable(this)) {
                        val count = MySharedPref.getInt(this, MyConstants.COUNT, 0)
                        if (count < 5) {
                            MySharedPref.setInt(this, MyConstants.COUNT, count + 1)
                        } else {
                            MySharedPref.setInt(this, MyConstants.COUNT, count)
                            LoadAds.loadInterstitialAds(this)
                        }
                    }
                }
            }
        }
    }

    /*for google log in*/
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // Closed by updateUI, which both branches below call.
        showProgressDialog()
        // Only the Google ID token is used; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this@LoginActivity) { task ->
                    if (!task.isSuccessful) {
                        updateUI(null)
                    } else {
                        // Sign in success, update UI with the signed-in user's information
                        val user = mAuth.currentUser!!
                        updateUI(user)
                        val data = task.result!!.user!!
                        val personName = data.displayName
                        Log.i("unm", "name==>$personName")
                        //GET USER DATA FOR GOOGLE LOGIN
                        val email = user.email
                        Log.i("unm", "email==>$email")
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        setPrefresUsername(email, personName)
                        val sharedPreferences = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putBoolean("Isnormallogin", true)
                        editor.commit()
                        // Passes the FirebaseUser's toString() text, not its fields, as the "user"
                        // extra.
                        intent.putExtra("user", "" + user.toString())
                        startActivity(intent)
                        // finish() does not stop this callback, so the counter code below still
                        // runs with this activity as context.
                        finish()
                        // Here every flavour other than gujaratwildlife takes the string-counter
                        // branch, unlike the other paths, where only shabdavaibhav does.
                        if (BuildConfig.FLAVOR == "gujaratwildlife") {
                            if (!Utils.isNetworkAvailable(this@LoginActivity)) {
                                // Returns only from the completion lambda; without a network the
                                // counter is left untouched.
                                return@addOnCompleteListener
                            }
                            val count = MySharedPref.getInt(this@LoginActivity, MyConstants.COUNT, 0)
                            if (count < 5) {
                                MySharedPref.setInt(this@LoginActivity, MyConstants.COUNT, count + 1)
                            } else {
                                MySharedPref.setInt(this@LoginActivity, MyConstants.COUNT, count)
                                LoadAds.loadInterstitialAds(this@LoginActivity)
                            }
                        } else {
                            if (!Utils.isNetworkAvailable(this@LoginActivity)) {
                                return@addOnCompleteListener
                            }
                            // Same text counter as the skip path: a stored "4" becomes "5" with no
                            // ad, and from "5" on every Google sign-in loads an interstitial.
                            val count = MySharedPref.getString(this@LoginActivity, MyConstants.COUNT, "0")
                            if (count.compareTo("5") < 0) {
                                MySharedPref.setString(this@LoginActivity, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                            } else {
                                MySharedPref.setString(this@LoginActivity, MyConstants.COUNT, count)
                                LoadAds.loadInterstitialAds(this@LoginActivity)
                            }
                        }
                    }
                }
    }
}
