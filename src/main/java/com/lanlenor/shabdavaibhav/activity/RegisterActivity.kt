/*
 * Creates an account on a registration screen by one of three routes: email and password through
 * FirebaseAuth, a Google account, or a Facebook account, with the last two exchanged for a
 * Firebase credential. onCreate calls init(), which wires the click handlers, tints the field
 * icons and then sets up FirebaseAuth, the database reference, the Google client and the Facebook
 * callback. Later handlers use these with !!, so that setup order must hold. Each async sign-in
 * shows the one shared progress dialog before the call and hides it in its completion listener.
 * After a successful sign-in it opens another screen and bumps a shared-preferences counter that
 * loads an interstitial ad once it reaches 5; the email and Facebook routes also write a user
 * record to the database.
 */
package com.lanlenor.shabdavaibhav.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat

import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.FacebookUserModel
import com.lanlenor.shabdavaibhav.model.RegisterModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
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
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import kotlinx.android.synthetic.main.activity_register.*

import java.util.Calendar

/**
 * Implementing View.OnClickListener lets the single onClick below handle every view that init()
 * registers, choosing the action by view id.
 */
class RegisterActivity : AppCompatActivity(), View.OnClickListener {

    private var mAuth: FirebaseAuth? = null
    private var mAuthListener: FirebaseAuth.AuthStateListener? = null
    private var mProgressDialog: ProgressDialog? = null

    private var rootRef: DatabaseReference? = null
    private var databaseRef: DatabaseReference? = null
    /**
     * signInWithFacebook writes under child(uid) of this reference, so the same user signing in
     * again overwrites one node instead of adding another.
     */
    var  mRef = Firebase("https://register-demo.firebaseio.example/users/")
    /**
     * googleSignIn() passes this request code to startActivityForResult, and onActivityResult
     * treats a result as a Google sign-in only when the code matches.
     */
    private val RC_SIGN_IN = 234
    /**
     * Created in facebookLogin(). onActivityResult forwards every result to it with !!, so
     * facebookLogin() must have run (init does this) before any activity result arrives.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Built in googleSignUpOption(). googleSignIn() and signOut() dereference it with !!.
     */
    var mGoogleSignInClient: GoogleSignInClient? = null


    /**
     * Pushes a RegisterModel under tbl_users. push() makes a new unique key on every call, so each
     * call adds a separate record. databaseRef is set in firebaseAuth(), so this must run after
     * init().
     */
    private fun addData() {
        // The predicate it <= ' ' strips leading and trailing spaces and control characters, the
        // same rule as Java's String.trim.
        val email = etEmail.text.toString().trim { it <= ' ' }
        val userName = etUserName.text.toString().trim { it <= ' ' }

        val date = Calendar.getInstance().time
        // Only the name, the email and the current time come from this sign-up; the other three
        // constructor arguments are fixed literals.
        val dataModel=RegisterModel("acme",userName,"male",email,date)
        databaseRef!!.child("tbl_users").push().setValue(dataModel)
    }

    private fun facebookLogin() {
        // Initialize Facebook Login button
        callbackManager = CallbackManager.Factory.create()

        // The email permission is what lets signInWithFacebook read an email from the resulting
        // Firebase user.
        btnFacebookLogin.setPermissions("email", "public_profile")
        // The callback is attached to the hidden SDK button btnFacebookLogin. onClick reaches it
        // through performClick, and onSuccess only fires because onActivityResult passes results
        // to callbackManager.
        btnFacebookLogin.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The Facebook access token goes to signInWithFacebook, which turns it into a
                // Firebase credential. Cancel and error leave the screen as it is.
                signInWithFacebook(loginResult.accessToken)
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })
    }

    /**
     * Sets mAuth and databaseRef, which later calls dereference with !!. It must run in init() before
     * any click or onStart can reach them.
     */
    private fun firebaseAuth() {

        mAuth = FirebaseAuth.getInstance()
        rootRef = FirebaseDatabase.getInstance().reference
        // addData writes under this child, so new records land at DATABASE_NAME/tbl_users/<push
        // key>.
        databaseRef = rootRef!!.child(Util.DATABASE_NAME)

        mAuthListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser
        }
    }


    /**
     * Signs in to Firebase with the Google ID token. The access-token argument is null. Because
     * the listener is tied to this activity, it is removed if the activity stops before the task
     * finishes.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {

        showProgressDialog()
        // acct.idToken is filled only because googleSignUpOption() called requestIdToken with the
        // web client id; without that call it would be null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        mAuth!!.signInWithCredential(credential)
                .addOnCompleteListener(this) { task ->

                    if (task.isSuccessful) {
                        val user = mAuth!!.currentUser
                        // updateUI hides the Google button, shows the sign-out panel and also
                        // hides the dialog. The second hide call below then does nothing, because
                        // hideProgressDialog only dismisses a dialog that is showing.
                        updateUI(user)
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        // Concatenating with "" puts the FirebaseUser's toString() text into the
                        // extra, not its separate fields.
                        intent.putExtra("user", "" + user)

                        startActivity(intent)
                        // Interstitial ad is shown once the launch counter reaches 5
                        if (BuildConfig.FLAVOR == "gujaratwildlife") {
                            if(Utils.isNetworkAvailable(this@RegisterActivity)){
                                var count = MySharedPref.getInt(this@RegisterActivity, MyConstants.COUNT, 0)
                                if (count < 5) {
                                    MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count + 1)
                                } else {
                                    MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count)
                                    LoadAds.loadInterstitialAds(this@RegisterActivity)
                                }
                            }
                        } else {
                            if(Utils.isNetworkAvailable(this@RegisterActivity)) {
                                // The String counter defaults to "0". For example "3" compares
                                // below "5", is parsed as 3 and stored as "4". toIntOrNull falls
                                // back to 0 if the parse fails.
                                var count = MySharedPref.getString(this@RegisterActivity, MyConstants.COUNT, "0")
                                if (count.compareTo("5") < 0) {
                                    MySharedPref.setString(this@RegisterActivity, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                                } else {
                                    MySharedPref.setString(this@RegisterActivity, MyConstants.COUNT, count)
                                    LoadAds.loadInterstitialAds(this@RegisterActivity)
                                }
                            }
                        }
                    } else {
                        // If sign-in fails, the Google button is shown again and the sign-out
                        // panel is hidden.
                        updateUI(null)
                    }
                    hideProgressDialog()
                }
    }

    /**
     * Opens the Google account picker; the result comes back through onActivityResult with
     * RC_SIGN_IN. The counter below is updated right after the launch, before any result, so it
     * counts each launch of the picker whatever the outcome.
     */
    private fun googleSignIn() {

        val signInIntent = mGoogleSignInClient!!.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
        // Unlike firebaseAuthWithGoogle, this code only updates the counter for these two flavors;
        // any other flavor skips it.
        if (BuildConfig.FLAVOR == "shabdavaibhav") {
            if(Utils.isNetworkAvailable(this)) {
                var count = MySharedPref.getString(this@RegisterActivity, MyConstants.COUNT, "0")
                if (count.compareTo("5") < 0) {
                    MySharedPref.setString(this@RegisterActivity, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                } else {
                    MySharedPref.setString(this@RegisterActivity, MyConstants.COUNT, count)
                    LoadAds.loadInterstitialAds(this)
                }
            }

        } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
            if(Utils.isNetworkAvailable(this)) {
                var count = MySharedPref.getInt(this@RegisterActivity, MyConstants.COUNT, 0)
                if (count < 5) {
                    MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count + 1)
                } else {
                    MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count)
                    LoadAds.loadInterstitialAds(this)
                }
            }
        }

    }

    private fun googleSignUpOption() {
        // requestIdToken with the web client id is what gives firebaseAuthWithGoogle a usable
        // idToken, and requestEmail adds the email to the requested scopes.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /**
     * mProgressDialog stays null until showProgressDialog first runs, so calling this earlier does
     * nothing.
     */
    private fun hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    private fun showProgressDialog() {
        // The dialog is created once and reused on every later call, so all sign-in paths share
        // one instance.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setMessage(resources.getString(R.string.loading))
            mProgressDialog!!.isIndeterminate = true
        }
        mProgressDialog!!.show()
    }

    private fun signInWithFacebook(token: AccessToken) {

        showProgressDialog()
        val credential = FacebookAuthProvider.getCredential(token.token)
        mAuth!!.signInWithCredential(credential)
                .addOnCompleteListener(this) { task ->
                    if (!task.isSuccessful) {
                        Toast.makeText(this@RegisterActivity, R.string.authentication_fail, Toast.LENGTH_SHORT).show()
                    } else {
                        // On success the result and its user are asserted non-null with !!. The
                        // uid becomes the key of the record written to mRef.
                        val userId = task.result!!.user!!.uid
                        val userName = task.result!!.user!!.displayName
                        val userEmail = task.result!!.user!!.email
                        val userProfile = task.result!!.user!!.photoUrl.toString()

                        var userModel = FacebookUserModel(userId, userName, null, userEmail, null);
                        // setValue at the uid path replaces the whole node on every Facebook
                        // sign-in.
                        mRef.child(userId).setValue(userModel)

                        val intent = Intent(applicationContext, MainActivity::class.java)
                        startActivity(intent)

                        // This path always uses the Int counter, whatever the flavor. Below 5 it
                        // adds one; at 5 or more it writes the value back and loads an ad.
                        if(Utils.isNetworkAvailable(this)) {
                            var count = MySharedPref.getInt(this@RegisterActivity, MyConstants.COUNT, 0)
                            if (count >= 5) {
                                MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count)
                                LoadAds.loadInterstitialAds(this@RegisterActivity)
                            } else {
                                MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count + 1)
                            }
                        }
                       // finish() runs only on success, so Back from MainActivity does not return
                       // here. After a failure the toast shows and the screen stays open.
                       finish()
                    }
                    hideProgressDialog()
                }
    }

    /**
     * Signs out of Firebase at once, then out of the Google client. updateUI(null) runs only when
     * the Google sign-out completes. No Facebook SDK call is made here.
     */
    private fun signOut() {
        mAuth!!.signOut()
        mGoogleSignInClient!!.signOut().addOnCompleteListener(this
        ) { updateUI(null) }
    }

    /**
     * Switches between the Google sign-in button and the sign-out panel depending on whether a
     * Firebase user exists, and closes the progress dialog in both cases.
     */
    private fun updateUI(user: FirebaseUser?) {
        hideProgressDialog()
        if (user != null) {
            btnGoogleLogin!!.visibility = View.GONE
            rlGoogleSignOut!!.visibility = View.VISIBLE
        } else {
            btnGoogleLogin!!.visibility = View.VISIBLE
            rlGoogleSignOut!!.visibility = View.GONE
        }
    }


    /**
     * Checks run in order: empty email, then empty password, then a password shorter than 6
     * characters. The first failing check shows a toast and nothing is sent. The password is
     * trimmed before its length is measured, so "  abc12  " counts as 5 and is rejected.
     */
    fun RegisterUser() {
        val email = etEmail!!.text.toString().trim { it <= ' ' }
        val password = etPassword!!.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(applicationContext, resources.getString(R.string.enter_email_address), Toast.LENGTH_SHORT).show()
        } else run {
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(applicationContext, resources.getString(R.string.enter_password), Toast.LENGTH_SHORT).show()
            } else run {
                if (password.length < 6) {
                    Toast.makeText(applicationContext, resources.getString(R.string.password_to_short), Toast.LENGTH_SHORT).show()
                } else {
                    showProgressDialog()
                    mAuth?.createUserWithEmailAndPassword(email, password)?.addOnCompleteListener(this) { task ->
                        hideProgressDialog()
                        if (!task.isSuccessful) {
                            val firebaseAuth = FirebaseAuth.getInstance()
                            val mFirebaseUser = firebaseAuth.currentUser

                            // The exception's toString() is appended directly to the localized
                            // failure message.
                            Toast.makeText(this@RegisterActivity, resources.getString(R.string.authentication_failed) + task.exception, Toast.LENGTH_SHORT).show()
                        } else {
                            val firebaseAuth = FirebaseAuth.getInstance()
                            val mFirebaseUser = firebaseAuth.currentUser
                            // On success Firebase signs the new user in. The display name update
                            // is fired without waiting for it, the user's record is pushed, and
                            // the user is sent to LoginActivity.
                            if (mFirebaseUser != null) {
                                val profileUpdates = UserProfileChangeRequest.Builder()
                                        .setDisplayName(etUserName.text.toString().trim { it <= ' ' })
                                        .build()
                                // The profile update is not awaited. addData runs straight after
                                // and reads the fields again on its own.
                                mFirebaseUser.updateProfile(profileUpdates)
                                addData()
                                // After email sign-up the user is sent to LoginActivity, not
                                // MainActivity as the Google and Facebook routes do.
                                val intent = Intent(applicationContext, LoginActivity::class.java)
                                startActivity(intent)
                                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                                    if(Utils.isNetworkAvailable(this@RegisterActivity)) {
                                        var count = MySharedPref.getString(this@RegisterActivity, MyConstants.COUNT, "0")
                                        if (count.compareTo("5") < 0) {
                                            MySharedPref.setString(this@RegisterActivity, MyConstants.COUNT, ((count.toIntOrNull() ?: 0) + 1).toString())
                                        } else {
                                            MySharedPref.setString(this@RegisterActivity, MyConstants.COUNT, count)
                                            LoadAds.loadInterstitialAds(this@RegisterActivity)
                                        }
                                    }
                                } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                                    if(Utils.isNetworkAvailable(this@RegisterActivity)) {
                                        var count = MySharedPref.getInt(this@RegisterActivity, MyConstants.COUNT, 0)
                                        if (count < 5) {
                                            MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count + 1)
                                        } else {
                                            MySharedPref.setInt(this@RegisterActivity, MyConstants.COUNT, count)
                                            LoadAds.loadInterstitialAds(this@RegisterActivity)
                                        }
                                    }
                                }
                                // finish() is reached only when a current user exists after
                                // sign-up; otherwise the screen stays open.
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * All three branches load the same three icons; only the tint color differs.
     * DrawableCompat.wrap comes before setTint so the tint also works on older API levels. Every
     * branch assigns color, so the initial 0 is never used.
     */
    fun flavorColorCode() {
        var mUser: Drawable
        var mEmail: Drawable
        var mPassword: Drawable
        var color: Int = 0
        when (BuildConfig.FLAVOR) {
            "shabdavaibhav" -> {
                color = R.color.colorPrimary
                mUser = resources.getDrawable(R.drawable.user)!!
                mEmail = resources.getDrawable(R.drawable.email)!!
                mPassword = resources.getDrawable(R.drawable.ic_pass)!!
                mUser = DrawableCompat.wrap(mUser)
                mEmail = DrawableCompat.wrap(mEmail)
                mPassword = DrawableCompat.wrap(mPassword)
            }
            "gujaratwildlife" -> {
                color = R.color.green
                mUser = resources.getDrawable(R.drawable.user)!!
                mEmail = resources.getDrawable(R.drawable.email)!!
                mPassword = resources.getDrawable(R.drawable.ic_pass)!!
                mUser = DrawableCompat.wrap(mUser)
                mEmail = DrawableCompat.wrap(mEmail)
                mPassword = DrawableCompat.wrap(mPassword)
            }
            else -> {
                color = R.color.colorPrimary
                mUser = resources.getDrawable(R.drawable.user)!!
                mEmail = resources.getDrawable(R.drawable.email)!!
                mPassword = resources.getDrawable(R.drawable.ic_pass)!!
                mUser = DrawableCompat.wrap(mUser)
                mEmail = DrawableCompat.wrap(mEmail)
                mPassword = DrawableCompat.wrap(mPassword)
            }
        }

        // color holds a color resource id, so it is resolved with getColor before the same tint is
        // applied to all three icons.
        DrawableCompat.setTint(mUser, resources.getColor(color))
        DrawableCompat.setTint(mEmail, resources.getColor(color))
        DrawableCompat.setTint(mPassword, resources.getColor(color))
        // Each icon goes at the start of its field at its intrinsic size, with no other compound
        // drawables.
        etUserName.setCompoundDrawablesWithIntrinsicBounds(mUser, null, null, null)
        etEmail.setCompoundDrawablesWithIntrinsicBounds(mEmail, null, null, null)
        etPassword.setCompoundDrawablesWithIntrinsicBounds(mPassword, null, null, null)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        init()

    }

    /**
     * Listeners and tinting come first, then firebaseAuth(), googleSignUpOption() and
     * facebookLogin(). onStart runs after onCreate, so mAuth is already set when onStart reads it.
     */
    fun init() {
        imageView.setImageResource(R.drawable.ic_back)
        navigationbar.setOnClickListener(this)
        tvTitle.setOnClickListener(this);
        btnLoginWithFacebook.setOnClickListener(this)
        btnGoogleLogin.setOnClickListener(this)
        rlGoogleSignOut.setOnClickListener(this)
        btnSignUp.setOnClickListener(this)
        tvTitle.setText(getString(R.string.register))
        flavorColorCode()

        firebaseAuth()
        googleSignUpOption()
        facebookLogin()
    }


    /**
     * Every result is passed to the Facebook callback manager first; only results with RC_SIGN_IN
     * are then read as a Google sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pass the activity result back to the Facebook SDK
        callbackManager!!.onActivityResult(requestCode, resultCode, data)

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // getResult throws ApiException when the picker is cancelled or fails, and the catch
            // resets the buttons through updateUI(null).
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                updateUI(null)
            }
        }
    }

    /**
     * The visible btnLoginWithFacebook only calls performClick on btnFacebookLogin, so the
     * Facebook SDK button runs its own login flow and callback.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.navigationbar -> onBackPressed()
            R.id.tvTitle -> {
            }
            R.id.btnLoginWithFacebook -> btnFacebookLogin.performClick()
            R.id.btnGoogleLogin -> googleSignIn()
            R.id.rlGoogleSignOut -> signOut()
            R.id.btnSignUp -> {
                RegisterUser()
            }
        }
    }

    /**
     * Reading currentUser on each start means a session from an earlier run shows the sign-out
     * panel instead of the Google button.
     */
    public override fun onStart() {
        super.onStart()
        val currentUser = mAuth!!.currentUser
        Log.i("user", "currentuser==>$currentUser")

        updateUI(currentUser)

    }

    public override fun onStop() {
        super.onStop()


    }
}
