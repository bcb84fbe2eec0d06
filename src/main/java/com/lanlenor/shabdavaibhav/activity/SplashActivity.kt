/*
 * Full-screen splash screen that waits 3 seconds, then opens MainActivity and finishes. After the
 * delay it reads login flags from the Util.PREF_NAME preferences. If the "Islogin" string equals
 * "true", the intent carries isAdminLogin=true; otherwise MainActivity starts with no extras.
 */
package com.lanlenor.shabdavaibhav.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.utils.Util

public class SplashActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Android framework throws if a window feature is requested after the content view is
        // set, so this call must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)


        // The handler runs on the main looper, so the delayed runnable starts activities on the UI
        // thread 3000 ms after onCreate.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(Runnable {

            val mPref = applicationContext.getSharedPreferences(
                Util.PREF_NAME,
                Context.MODE_PRIVATE
            )

            // An absent key reads as the empty string, which takes the branch without the admin
            // extra.
            val isLogin = mPref.getString("Islogin", "")
            val isNormalLogin = mPref.getBoolean("Isnormallogin", false)

            if (isLogin.equals("true")) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                intent.putExtra("isAdminLogin", true)
                startActivity(intent)
            } else if (isNormalLogin.equals("true")) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)

            } else {
                startActivity(Intent(applicationContext, MainActivity::class.java))
            }
            // Finishing the splash keeps back navigation from MainActivity from returning here.
            finish()

        }, 3000)
    }

    /**
     * Back presses are ignored, so the user cannot leave the splash screen by pressing back and
     * the delayed runnable still starts MainActivity.
     */
    override fun onBackPressed() {

    }
}
