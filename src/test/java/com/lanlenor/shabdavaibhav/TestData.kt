package com.lanlenor.shabdavaibhav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.shabdavaibhav.utils.Util
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the job tests: data go in as the admin's console would put them. */
object TestData {
    val context: Context get() = RuntimeEnvironment.getApplication()
    val adminId: String get() = context.getString(R.string.adminId)

    /** The app's root node, Util.DATABASE_NAME. */
    fun db(): DatabaseReference = FirebaseDatabase.getInstance().reference.child(Util.DATABASE_NAME)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Reads a node once, as the app does. */
    fun read(ref: DatabaseReference): DataSnapshot {
        var result: DataSnapshot? = null
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { result = snapshot }
            override fun onCancelled(error: com.google.firebase.database.DatabaseError) {}
        })
        idle()
        return result!!
    }

    /** The login state as the sign-in screens save it. */
    fun signIn(normal: Boolean, admin: Boolean = false) {
        context.getSharedPreferences(Util.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean("Isnormallogin", normal).putString("Islogin", admin.toString())
            .putString("username", "Asha").putString("email", "asha@mail.example").commit()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** The intent of the next activity the given one started. */
    fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity
}
