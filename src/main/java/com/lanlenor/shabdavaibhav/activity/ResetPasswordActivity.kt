/*
 * Sends a Firebase Auth password reset email to the address typed by the user. init sets the title
 * and back icon, registers this as the click listener and gets the FirebaseAuth instance. onClick
 * checks the input and starts sendPasswordResetEmail; its completion listener either opens
 * LoginActivity and finishes this screen, or shows a failure toast. A success also advances a
 * shared-preference counter that decides when an interstitial ad is loaded.
 */
package com.lanlenor.shabdavaibhav.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.libs.Utils.LoadAds
import com.lanlenor.libs.Utils.MySharedPref
import com.lanlenor.libs.Utils.Utils
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.utils.MyConstants
import com.google.firebase.auth.FirebaseAuth

class ResetPasswordActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in init during onCreate, before any click can reach onClick.
     */
    private lateinit var mAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)

        init()
    }

    fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.resetpass)
        findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.ic_back)

        findViewById<Button>(R.id.btnResetPassword).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.navigationbar).setOnClickListener(this)
        mAuth = FirebaseAuth.getInstance()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnResetPassword -> {
                val email = findViewById<EditText>(R.id.etEmail).text.toString().trim { it <= ' ' }

                // Blank or whitespace-only input stops here and sends no request.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(application, R.string.enterregister_email, Toast.LENGTH_SHORT).show()
                    return
                }
                Log.i("reset", "email==>" + email)
                // The listener runs after Firebase answers; nothing disables the button meanwhile,
                // so a second tap sends a second request.
                mAuth.sendPasswordResetEmail(email).addOnCompleteListener { task ->
                    Log.i("reset", "pass==>" + task.isSuccessful)
                    if (task.isSuccessful) {
                        Log.i("reset", "pass==>" + task)
                        Toast.makeText(this@ResetPasswordActivity, R.string.reset_passmsg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        startActivity(intent)
                        // Below 5 the stored count goes up by one and no ad loads: 4 is saved as
                        // 5. At 5 or more the value is saved unchanged and an interstitial loads,
                        // so every later success loads one.
                        if (Utils.isNetworkAvailable(this@ResetPasswordActivity)) {
                            var count = MySharedPref.getInt(this@ResetPasswordActivity, MyConstants.COUNT, 0)
                            if (count >= 5) {
                                MySharedPref.setInt(this@ResetPasswordActivity, MyConstants.COUNT, count)
                                LoadAds.loadInterstitialAds(this@ResetPasswordActivity)
                            } else {
                                MySharedPref.setInt(this@ResetPasswordActivity, MyConstants.COUNT, ++count)
                            }
                        }
                        // Finishing after starting LoginActivity keeps back navigation from
                        // returning to this screen.
                        finish()
                    } else {
                        Toast.makeText(this@ResetPasswordActivity, R.string.fail_resetemail, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            R.id.navigationbar -> onBackPressed()
        }
    }
}
