/*
 * Signs an admin in by checking the typed email and password against each record under tbl_admin
 * in the Firebase Realtime Database and, on a match, opens MainActivity. onCreate calls init,
 * which builds the progress dialog, wires the checkbox and login button to onClick, refills the
 * fields from saved preferences and tints the field icons per build flavor. Pressing login runs
 * getAdminData, whose one-shot listener walks the admin records, sets flag on the first match,
 * then writes session keys to the Util.PREF_NAME preferences before starting MainActivity. The
 * remember checkbox writes or clears saved credentials in that same file, which
 * sharedPrefDataGetSet reads back on the next launch.
 */
package com.lanlenor.shabdavaibhav.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.BuildConfig
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.model.AdminLoginModel
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class AdminLoginActivity : AppCompatActivity(), View.OnClickListener {
    private var adminemail: String? = null
    private var adminpassword: String? = null
    /**
     * Mirrors the "saveLogin" preference as read in sharedPrefDataGetSet; stays null until init
     * runs.
     */
    private var saveLogin: Boolean? = null
    private var rootRef: DatabaseReference? = null
    private var databaseRef: DatabaseReference? = null
    private var adminLoginModel: AdminLoginModel? = null
    /**
     * Key of the last record visited in the loop; because the loop breaks on a match, it then
     * holds the matched record's key, saved as "uniqueid".
     */
    private var pushkey: String? = null
    var flag = false
    /**
     * Created in init; getAdminData dereferences it with !!, so init must run before any login
     * click.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Wrapping with DrawableCompat lets setTint apply on older API levels; the "gujaratgir" flavor
     * gets green icons and every other flavor gets colorPrimary.
     */
    private fun flavorColorcode() {
        val emailIcon: Drawable
        val passIcon: Drawable
        if (BuildConfig.FLAVOR == "gujaratgir") {
            val emailDrawable = resources.getDrawable(R.drawable.email)
            val passDrawable = resources.getDrawable(R.drawable.ic_pass)
            emailIcon = DrawableCompat.wrap(emailDrawable!!)
            passIcon = DrawableCompat.wrap(passDrawable!!)
            DrawableCompat.setTint(
                emailIcon,
                resources.getColor(R.color.green)
            )
            DrawableCompat.setTint(
                passIcon,
                resources.getColor(R.color.green)
            )
        } else {
            val emailDrawable = resources.getDrawable(R.drawable.email)
            val passDrawable = resources.getDrawable(R.drawable.ic_pass)
            emailIcon = DrawableCompat.wrap(emailDrawable!!)
            passIcon = DrawableCompat.wrap(passDrawable!!)
            DrawableCompat.setTint(
                passIcon,
                resources.getColor(R.color.colorPrimary)
            )
            DrawableCompat.setTint(
                emailIcon,
                resources.getColor(R.color.colorPrimary)
            )
        }
        // Each tinted icon goes at the left of its field, sized to the drawable's intrinsic
        // bounds.
        findViewById<EditText>(R.id.etEmail).setCompoundDrawablesWithIntrinsicBounds(
            emailIcon,
            null,
            null,
            null
        )
        findViewById<EditText>(R.id.etPassword).setCompoundDrawablesWithIntrinsicBounds(
            passIcon,
            null,
            null,
            null
        )
    }

    private fun getAdminData() {
        adminemail = findViewById<EditText>(R.id.etEmail).text.toString().trim { it <= ' ' }
        adminpassword = findViewById<EditText>(R.id.etPassword).text.toString().trim { it <= ' ' }
        // Empty input stops here with a toast and no database call; email is checked first, so
        // only one message shows at a time.
        if (TextUtils.isEmpty(adminemail)) {
            Toast.makeText(applicationContext, R.string.emailarr, Toast.LENGTH_SHORT).show()
        } else if (TextUtils.isEmpty(adminpassword)) {
            Toast.makeText(applicationContext, R.string.passarr, Toast.LENGTH_SHORT).show()
        } else {
            // Without a network the method returns silently, with no dialog and no message.
            if (Util.isNetworkAvailable(applicationContext)) {
                progressDialog!!.setMessage(resources.getString(R.string.loading))
                progressDialog!!.show()
                val database = FirebaseDatabase.getInstance()
                val myRef = database.reference.child(Util.DATABASE_NAME).child("tbl_admin")
                // Reads the whole tbl_admin node once rather than listening for changes; Firebase
                // delivers the callback on the main thread, so the UI can be touched directly.
                myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        for (postSnapshot in dataSnapshot.children) {
                            pushkey = postSnapshot.key
                            Log.i("unm", "key==>$pushkey")
                            adminLoginModel = postSnapshot.getValue(AdminLoginModel::class.java)
                            Log.i("unm", "user==>" + adminLoginModel?.adminEmail)
                            Log.i("unm", "edtuser==>" + adminemail)
                            // Exact, case-sensitive match on both fields; the !! calls throw a
                            // NullPointerException if a record lacks either field or fails to map
                            // to AdminLoginModel.
                            if (adminLoginModel?.adminEmail!! == adminemail!! && adminLoginModel?.adminPassword!! == adminpassword!!) {
                                flag = true
                                break
                            } else {
                                flag = false
                            }
                        }

                            // Only a matched record gets here; the session values below are what
                            // MainActivity and later launches read.
                            if (flag){
                                val intent = Intent(applicationContext, MainActivity::class.java)
                                intent.putExtra("isAdminLogin",true)
                                val sharedPrefs =
                                    applicationContext.getSharedPreferences(
                                        Util.PREF_NAME,
                                        Context.MODE_PRIVATE
                                    )
                                val editor = sharedPrefs.edit()
                                // "Islogin" is stored as the string "true" while "Isnormallogin"
                                // is a boolean, so readers must use the matching getter for each
                                // key.
                                editor.putString("uniqueid", pushkey)
                                editor.putString("email", adminLoginModel?.adminEmail)
                                editor.putString("Islogin", "true")
                                editor.putBoolean("Isnormallogin",true)
                                // commit writes synchronously, so the values are on disk before
                                // MainActivity starts.
                                editor.commit()

                                startActivity(intent)
                                // Interstitial counter under MyConstants.COUNT, kept as a string
                                // for "shabdavaibhav" and as an int for "gujaratwildlife"; for
                                // example, an int count of 3 becomes 4, and once it reaches 5 each
                                // later login loads an interstitial and leaves the count at 5.
                                if (BuildConfig.FLAVOR == "shabdavaibhav") {
                                    if (Utils.isNetworkAvailable(this@AdminLoginActivity)) {
                                        val count = MySharedPref.getString(this@AdminLoginActivity, MyConstants.COUNT, "0")
                                        if (count.compareTo("5") < 0) {
                                            MySharedPref.setString(
                                                this@AdminLoginActivity,
                                                MyConstants.COUNT,
                                                ((count.toIntOrNull() ?: 0) + 1).toString()
                                            )
                                        } else {
                                            MySharedPref.setString(
                                                this@AdminLoginActivity,
                                                MyConstants.COUNT,
                                                count
                                            )
                                            LoadAds.loadInterstitialAds(this@AdminLoginActivity)
                                        }
                                    }
                                } else if (BuildConfig.FLAVOR == "gujaratwildlife") {
                                    if (Utils.isNetworkAvailable(this@AdminLoginActivity)) {
                                        val count = MySharedPref.getInt(this@AdminLoginActivity, MyConstants.COUNT, 0)
                                        if (count < 5) {
                                            MySharedPref.setInt(this@AdminLoginActivity, MyConstants.COUNT, count + 1)
                                        } else {
                                            MySharedPref.setInt(this@AdminLoginActivity, MyConstants.COUNT, count)
                                            LoadAds.loadInterstitialAds(this@AdminLoginActivity)
                                        }
                                    }
                                }
                                // Finishing removes this screen from the back stack, so Back from
                                // MainActivity does not return to the login form.
                                progressDialog!!.hide()
                                finish()
                            } else {
                                // A failed match only closes the dialog; the user gets no error
                                // message.
                                progressDialog?.hide()
                            }

                        }

                    // A cancelled read, such as one refused by database rules, likewise just
                    // closes the dialog.
                    override fun onCancelled(databaseError: DatabaseError) {
                        progressDialog?.hide()
                    }
                })
            }
        }
    }

    /**
     * Refills the form only when "saveLogin" is true; the fallback values are adminemail and
     * adminpassword, which are still null when init calls this.
     */
    private fun sharedPrefDataGetSet() {
        val sharedPrefs = applicationContext.getSharedPreferences(
            Util.PREF_NAME,
            Context.MODE_PRIVATE
        )
        saveLogin = sharedPrefs.getBoolean("saveLogin", false)
        if (saveLogin == true) {
            Log.i("unm", "user===>" + sharedPrefs.getString("username", adminemail))
            findViewById<EditText>(R.id.etEmail).setText(
                sharedPrefs.getString("username", adminemail)
            )
            findViewById<EditText>(R.id.etPassword).setText(
                sharedPrefs.getString("password", adminpassword)
            )
            // Keeps the checkbox in step with the stored flag, so unchecking it next clears
            // "saveLogin".
            findViewById<CheckBox>(R.id.cbRemember).isChecked = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_login)
        init()
    }

    /**
     * Order matters: the layout is already set by onCreate, so findViewById works here, and
     * progressDialog must exist before the login button can be pressed.
     */
    fun init() {
        progressDialog= ProgressDialog(this)
        findViewById<CheckBox>(R.id.cbRemember).setOnClickListener(this)
        findViewById<Button>(R.id.btnAdminLogin).setOnClickListener(this)
        sharedPrefDataGetSet()
        rootRef = FirebaseDatabase.getInstance().reference
        databaseRef = rootRef!!.child(Util.DATABASE_NAME)
        flavorColorcode()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnAdminLogin -> getAdminData()
            // Checking saves the untrimmed field text as it stands at that click; edits made
            // afterwards are not saved unless the box is checked again.
            R.id.cbRemember -> if (findViewById<CheckBox>(R.id.cbRemember).isChecked) {
                adminemail = findViewById<EditText>(R.id.etEmail).text.toString()
                adminpassword = findViewById<EditText>(R.id.etPassword).text.toString()
                val sharedPrefs = applicationContext.getSharedPreferences(
                    Util.PREF_NAME, Context.MODE_PRIVATE
                )
                val editor = sharedPrefs.edit()
                editor.putBoolean("saveLogin", true)
                editor.putString("username", adminemail)
                editor.putString("password", adminpassword)
                editor.commit()
            } else {
                // Unchecking only sets "saveLogin" to false; the stored "username" and "password"
                // values stay in the file but are no longer restored.
                applicationContext.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("saveLogin", false).commit()
            }
        }
    }
}
