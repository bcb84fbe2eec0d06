/*
 * Robolectric tests that drive the account screens end to end: login, register, password reset,
 * drawer sign-out and account deletion. They use the FirebaseAuth singleton and database nodes
 * reached through TestData. The Google and Facebook sign-in screens are answered by handing
 * results back to the activity. Each step types into fields, taps, then idles the main looper so
 * the async callbacks run before the asserts. Checks read the latest toast, the next started
 * activity, the login prefs under Util.PREF_NAME, database nodes and the ad counter under
 * MyConstants.COUNT. FirebaseAuth is shared, so steps that need a second user sign out first.
 */
package com.lanlenor.shabdavaibhav

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.LoginManager
import com.firebase.client.DataSnapshot
import com.firebase.client.Firebase
import com.firebase.client.FirebaseError
import com.firebase.client.ValueEventListener
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.shabdavaibhav.TestData.context
import com.lanlenor.shabdavaibhav.TestData.db
import com.lanlenor.shabdavaibhav.TestData.idle
import com.lanlenor.shabdavaibhav.TestData.launch
import com.lanlenor.shabdavaibhav.TestData.nextStarted
import com.lanlenor.shabdavaibhav.TestData.read
import com.lanlenor.shabdavaibhav.activity.AdminLoginActivity
import com.lanlenor.shabdavaibhav.activity.EditActivity
import com.lanlenor.shabdavaibhav.activity.LoginActivity
import com.lanlenor.shabdavaibhav.activity.MainActivity
import com.lanlenor.shabdavaibhav.activity.RegisterActivity
import com.lanlenor.shabdavaibhav.activity.ResetPasswordActivity
import com.lanlenor.shabdavaibhav.model.RegisterModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so each use reads the current FirebaseAuth instance.
     */
    private val auth get() = FirebaseAuth.getInstance()
    /**
     * The login-state file the screens write, holding email, username, Isnormallogin and Islogin.
     */
    private val prefs get() = context.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Read as text: MySharedPref.getString turns an Int counter into its digits, so a stored 3
     * reads "3", and a counter never written gives the empty default.
     */
    private fun count() = MySharedPref.getString(context, MyConstants.COUNT, "")
    private fun text(id: Int) = context.getString(id)

    /** An account registered earlier (name set), signed out again. */
    private fun registered(email: String, password: String, name: String) {
        auth.createUserWithEmailAndPassword(email, password)
        // Each idle lets the auth task finish before the next call uses currentUser.
        idle()
        auth.currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())
        idle()
        // Signs out, so the account exists but the screen under test starts signed out.
        auth.signOut()
    }

    private fun type(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling after the tap runs the listeners and task callbacks that the tap queued on the
        // main looper, so the asserts see their effects.
        idle()
    }

    /**
     * Gives the class name of the next started activity, or null when none is left; tests call it
     * repeatedly and expect successive starts.
     */
    private fun opened(from: Activity) = nextStarted(from)?.component?.className

    /**
     * True only for VISIBLE; GONE and INVISIBLE both read false.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** Taps the Google button and hands back the result that the sign-in screen would give. */
    private fun google(activity: Activity, result: Intent?, resultCode: Int = Activity.RESULT_OK) {
        click(activity, R.id.btnGoogleLogin)
        // The start the button asked a result for; its request code and target are checked before
        // the result goes back.
        val started = shadowOf(activity).nextStartedActivityForResult
        nextStarted(activity) // the same start, also listed there
        assertEquals(234, started.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started.intent.component!!.className)
        // Delivers the given code and data to the activity as its sign-in screen's reply would;
        // googleSignIn passes null with RESULT_CANCELED for a dismissed picker.
        shadowOf(activity).receiveResult(started.intent, resultCode, result)
        idle()
    }

    /** The account the real Google Sign-In puts in its result, in the SDK's own stored form. */
    private fun googleAccount(): Intent = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(
        """{"id":"g-1","tokenId":"google-id-token","email":"gita@mail.example","displayName":"Gita",
           "expirationTime":"4102444800","grantedScopes":["email"],"obfuscatedIdentifier":"g-1"}"""))

    /** Taps the Facebook button and answers FacebookActivity's request as the SDK's login would. */
    private fun facebook(activity: Activity, token: String) {
        // Clears any token from an earlier login, so the tap starts a new SDK login.
        LoginManager.getInstance().logOut()
        click(activity, R.id.btnLoginWithFacebook)
        val started = shadowOf(activity).nextStartedActivityForResult
        nextStarted(activity) // the same start, also listed there
        assertEquals("com.facebook.FacebookActivity", started.intent.component!!.className)
        // The request the SDK packed into FacebookActivity's intent; reusing it gives the reply
        // token the same permissions.
        val request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // The token string serves as the token value and, with a prefix, as the user id, so
        // fb-token-1 gives user id fb-fb-token-1.
        val accessToken = AccessToken(token, text(R.string.facebook_app_id), "fb-$token",
            request.permissions, null, null, null, null, null, null)
        val result = LoginClient.Result.createTokenResult(request, accessToken)
        // The result travels under RESULT_KEY with RESULT_OK, the shape FacebookActivity returns.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, result))
        idle()
    }

    /** For the real SDKs that work on their own threads and then post to the main looper. */
    private fun idleUntil(done: () -> Boolean) {
        // The deadline is 10 s ahead, which is 10_000_000_000 ns. On timeout the loop simply ends,
        // and the caller's asserts report the failure.
        val end = System.nanoTime() + 10_000_000_000L
        while (!done() && System.nanoTime() < end) idle()
    }

    /** Reads a node through the legacy Firebase client. */
    private fun legacyRead(ref: Firebase): Any? {
        var value: Any? = null
        // onCancelled also sets done, so a null result means either no value or a cancelled read.
        var done = false
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value; done = true }
            override fun onCancelled(error: FirebaseError) { done = true }
        })
        idleUntil { done }
        return value
    }

    @Test
    fun emailSignIn() {
        registered("asha@mail.example", "secret1", "Asha")
        val login = launch(LoginActivity::class.java)
        // An empty email is refused first, then an empty password, each with its own toast.
        click(login, R.id.btnLogin)
        assertEquals(text(R.string.emailarr), toast())
        type(login, R.id.etEmail, "asha@mail.example")
        click(login, R.id.btnLogin)
        assertEquals(text(R.string.passarr), toast())

        // A wrong password shows the failure toast, opens nothing and keeps the screen open.
        type(login, R.id.etPassword, "wrong-1")
        click(login, R.id.btnLogin)
        assertEquals(text(R.string.authentication_fail), toast())
        assertNull(opened(login))
        assertFalse(login.isFinishing)

        type(login, R.id.etPassword, "secret1")
        click(login, R.id.btnLogin)
        assertEquals(MainActivity::class.java.name, opened(login))
        assertTrue(login.isFinishing)
        // A successful sign-in saves the email, the display name and Isnormallogin true to the
        // login prefs.
        assertEquals("asha@mail.example", prefs.getString("email", null))
        assertEquals("Asha", prefs.getString("username", null))
        assertTrue(prefs.getBoolean("Isnormallogin", false))
    }

    @Test
    fun loginScreenLinks() {
        val login = launch(LoginActivity::class.java)
        click(login, R.id.tvForgotPassword)
        assertEquals(ResetPasswordActivity::class.java.name, opened(login))
        click(login, R.id.tvSignUp)
        assertEquals(RegisterActivity::class.java.name, opened(login))
        // Logo taps are counted: the first two open nothing, and the third opens
        // AdminLoginActivity.
        click(login, R.id.ivLogo)
        click(login, R.id.ivLogo)
        assertNull(opened(login))
        click(login, R.id.ivLogo)
        assertEquals(AdminLoginActivity::class.java.name, opened(login))

        TestData.signIn(normal = true) // a login saved earlier
        val guest = launch(LoginActivity::class.java)
        // Skip clears the saved login, leaving Isnormallogin false and the email empty.
        click(guest, R.id.tvSkip)
        assertEquals(MainActivity::class.java.name, opened(guest))
        assertFalse(prefs.getBoolean("Isnormallogin", true))
        assertEquals("", prefs.getString("email", null))
    }

    @Test
    fun googleSignIn() {
        val login = launch(LoginActivity::class.java)
        // A cancelled Google result signs nobody in, opens nothing and leaves the sign-in button
        // showing.
        google(login, null, Activity.RESULT_CANCELED)
        assertNull(auth.currentUser)
        assertNull(opened(login))
        assertTrue(shown(login, R.id.btnGoogleLogin))
        assertFalse(shown(login, R.id.rlGoogleSignOut))

        // Success signs into Firebase, opens MainActivity and swaps the Google button for the
        // sign-out area.
        google(login, googleAccount())
        assertNotNull(auth.currentUser)
        assertEquals(MainActivity::class.java.name, opened(login))
        assertTrue(prefs.getBoolean("Isnormallogin", false))
        assertFalse(shown(login, R.id.btnGoogleLogin))
        assertTrue(shown(login, R.id.rlGoogleSignOut))

        click(login, R.id.rlGoogleSignOut)
        // The Firebase sign-out is done by the time the tap's idle ends.
        assertNull(auth.currentUser)
        idleUntil { shown(login, R.id.btnGoogleLogin) } // after the Google client's sign-out
        assertTrue(shown(login, R.id.btnGoogleLogin))
        assertFalse(shown(login, R.id.rlGoogleSignOut))

        // RegisterActivity has its own copy of the Google path.
        val register = launch(RegisterActivity::class.java)
        google(register, googleAccount())
        assertNotNull(auth.currentUser)
        assertEquals(MainActivity::class.java.name, opened(register))
        assertTrue(shown(register, R.id.rlGoogleSignOut))
        assertEquals("3", count()) // login's success, register's picker and its success, each counted on
    }

    @Test
    fun facebookSignIn() {
        val login = launch(LoginActivity::class.java)
        facebook(login, "fb-token-1")
        val user = auth.currentUser!!
        assertEquals(MainActivity::class.java.name, opened(login))
        assertNull(opened(login)) // signed in once
        assertTrue(login.isFinishing)
        assertTrue(prefs.getBoolean("Isnormallogin", false))
        // The legacy Firebase ref holds one node per uid, whose only field is id.
        assertEquals(mapOf("id" to user.uid), legacyRead(login.mRef!!.child(user.uid)))

        // RegisterActivity registers its callback on the LoginButton itself.
        auth.signOut()
        val register = launch(RegisterActivity::class.java)
        facebook(register, "fb-token-2")
        val other = auth.currentUser!!
        assertTrue(other.uid != user.uid)
        assertEquals(MainActivity::class.java.name, opened(register))
        assertTrue(register.isFinishing)
        assertEquals(mapOf("id" to other.uid), legacyRead(register.mRef.child(other.uid)))
        LoginManager.getInstance().logOut()
    }

    @Test
    fun register() {
        val register = launch(RegisterActivity::class.java)
        // Validation checks the email, then whether a password is present, then its length: five
        // characters are refused and six pass.
        click(register, R.id.btnSignUp)
        assertEquals(text(R.string.enter_email_address), toast())
        type(register, R.id.etEmail, "ravi@mail.example")
        click(register, R.id.btnSignUp)
        assertEquals(text(R.string.enter_password), toast())
        type(register, R.id.etPassword, "12345")
        click(register, R.id.btnSignUp)
        assertEquals(text(R.string.password_to_short), toast())
        assertNull(opened(register))

        // With all fields set, sign-up creates the user with that display name, opens
        // LoginActivity and finishes.
        type(register, R.id.etUserName, "Ravi")
        type(register, R.id.etPassword, "123456")
        click(register, R.id.btnSignUp)
        assertEquals("ravi@mail.example", auth.currentUser!!.email)
        assertEquals("Ravi", auth.currentUser!!.displayName)
        assertEquals(LoginActivity::class.java.name, opened(register))
        assertTrue(register.isFinishing)
        val users = read(db().child("tbl_users")).children.map { it.getValue(RegisterModel::class.java)!! }
        assertEquals(listOf("ravi@mail.example" to "Ravi"), users.map { it.email to it.userLastName }) // refused taps pushed none
        // One successful sign-up adds one to the ad counter.
        assertEquals("1", count())

        val again = launch(RegisterActivity::class.java)
        // Reusing an email fails: the toast shows the auth failure text followed by the exception,
        // and no entry is added.
        type(again, R.id.etEmail, "ravi@mail.example")
        type(again, R.id.etPassword, "654321")
        click(again, R.id.btnSignUp)
        assertTrue(toast().startsWith(text(R.string.authentication_failed) + "java.lang.Exception"))
        assertNull(opened(again))
        assertFalse(again.isFinishing)
        assertEquals(1L, read(db().child("tbl_users")).childrenCount)
    }

    @Test
    fun resetPassword() {
        registered("asha@mail.example", "secret1", "Asha")
        val reset = launch(ResetPasswordActivity::class.java)
        // An empty email, then an unknown one, each show a toast and keep the screen open.
        click(reset, R.id.btnResetPassword)
        assertEquals(text(R.string.enterregister_email), toast())
        type(reset, R.id.etEmail, "nobody@mail.example")
        click(reset, R.id.btnResetPassword)
        assertEquals(text(R.string.fail_resetemail), toast())
        assertNull(opened(reset))
        assertFalse(reset.isFinishing)

        // A registered email sends the reset, shows a toast and returns to LoginActivity.
        type(reset, R.id.etEmail, "asha@mail.example")
        click(reset, R.id.btnResetPassword)
        assertEquals(text(R.string.reset_passmsg), toast())
        assertEquals(LoginActivity::class.java.name, opened(reset))
        assertTrue(reset.isFinishing)

        val back = launch(ResetPasswordActivity::class.java)
        // The back area finishes the screen.
        click(back, R.id.navigationbar)
        assertTrue(back.isFinishing)
    }

    private fun drawer(main: MainActivity) = main.findViewById<NavigationView>(R.id.navigation_view).menu

    @Test
    fun signOut() {
        auth.createUserWithEmailAndPassword("asha@mail.example", "secret1")
        idle()
        TestData.signIn(normal = true)
        val main = launch(MainActivity::class.java)
        assertTrue(drawer(main).findItem(R.id.signout).isVisible)
        // Runs the drawer item's action as a tap would.
        drawer(main).performIdentifierAction(R.id.signout, 0)
        idle()
        assertNull(auth.currentUser)
        // Islogin is kept as the string false, while Isnormallogin is a boolean.
        assertEquals("false", prefs.getString("Islogin", null))
        assertFalse(prefs.getBoolean("Isnormallogin", true))
        assertEquals(LoginActivity::class.java.name, opened(main))
        assertTrue(main.isFinishing)

        val next = launch(MainActivity::class.java)
        // A fresh MainActivity reads the signed-out state: sign in is shown and sign out is
        // hidden.
        assertTrue(drawer(next).findItem(R.id.signin).isVisible)
        assertFalse(drawer(next).findItem(R.id.signout).isVisible)
    }

    @Test
    fun deleteAccount() {
        auth.createUserWithEmailAndPassword("del@mail.example", "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        TestData.signIn(normal = true)
        val users = db().child("tbl_users")
        // Sets up four entries: one under the uid, two pushed with the same email, and one
        // belonging to another user.
        users.child(uid).setValue(RegisterModel("acme", "Del", "male", "del@mail.example", Date()))
        repeat(2) { users.push().setValue(RegisterModel("acme", "Del", "male", "del@mail.example", Date())) }
        users.push().setValue(RegisterModel("acme", "Asha", "male", "asha@mail.example", Date()))
        idle()

        val main = launch(MainActivity::class.java)
        drawer(main).performIdentifierAction(R.id.deleteMyAccount, 0)
        idle()
        val intent = nextStarted(main)!!
        assertEquals(EditActivity::class.java.name, intent.component!!.className)
        val edit = launch(EditActivity::class.java, intent)

        // Declining the confirm dialog shows the Cancelled toast and removes nothing.
        click(edit, R.id.tvDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("Cancelled", toast())
        assertEquals(uid, auth.currentUser!!.uid)
        assertEquals(4L, read(users).childrenCount)

        val network = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val online = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, the confirmed delete stops at a snackbar; the saved network info
        // is restored afterwards.
        network.setActiveNetworkInfo(null)
        click(edit, R.id.tvDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("No internet connection.", edit.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        assertEquals(uid, auth.currentUser!!.uid)
        network.setActiveNetworkInfo(online)

        // Confirmed while online, the user is deleted and every entry with that email is removed,
        // whatever its key.
        click(edit, R.id.tvDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(auth.currentUser)
        assertEquals(listOf("asha@mail.example"), read(users).children.map { it.child("email").value })
        assertEquals(LoginActivity::class.java.name, opened(edit))
        assertNull(opened(edit)) // once, though two entries matched
        assertTrue(edit.isFinishing)
        // The old credentials no longer sign in.
        val signIn = auth.signInWithEmailAndPassword("del@mail.example", "secret1")
        idle()
        assertFalse(signIn.isSuccessful)
    }

    @Test
    fun deleteAccountWithoutEmailKeepsOtherEntries() {
        // The account comes from a Facebook credential, not from an email sign-up.
        auth.signInWithCredential(FacebookAuthProvider.getCredential("fb-token-3"))
        idle()
        TestData.signIn(normal = true)
        val users = db().child("tbl_users")
        users.push().setValue(RegisterModel("acme", "Other", "male", "", Date()))
        val edit = launch(EditActivity::class.java)
        click(edit, R.id.tvDeleteAccount)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(auth.currentUser)
        // The delete still signs out and opens LoginActivity, and the other user's entry stays.
        assertEquals(1L, read(users).childrenCount)
        assertEquals(LoginActivity::class.java.name, opened(edit))
    }
}
