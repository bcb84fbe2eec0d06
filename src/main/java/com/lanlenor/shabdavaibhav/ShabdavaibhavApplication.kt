package com.lanlenor.shabdavaibhav

import android.app.Application
import com.facebook.FacebookSdk
import com.firebase.client.Firebase
import com.google.firebase.FirebaseApp

/**
 * Start-up of the SDKs: this build merges no library manifest, so their auto-initialisation
 * does not run and is done here.
 */
class ShabdavaibhavApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // LoginActivity and RegisterActivity create legacy Firebase refs as they are built.
        Firebase.setAndroidContext(this)
        FacebookSdk.setAutoInitEnabled(false)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        FacebookSdk.sdkInitialize(this)
    }
}
