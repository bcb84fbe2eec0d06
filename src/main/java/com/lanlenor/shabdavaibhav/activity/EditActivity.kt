/*
 * Screen that lets the signed-in user delete their account. onCreate reads the login flag from
 * preferences and the admin flag from the intent, and logs any stored registration id. It then
 * wires the toolbar's back action and the delete text. Tapping delete opens a confirmation dialog,
 * and OK calls deleteAccount only when the network is up. deleteAccount chains the auth delete,
 * the database cleanup and the move to LoginActivity, and each step runs only from the previous
 * step's callback.
 */
package com.lanlenor.shabdavaibhav.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.lanlenor.shabdavaibhav.R
import com.lanlenor.shabdavaibhav.utils.Util
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class EditActivity : AppCompatActivity() {
    var cardView: CardView? = null
    /**
     * Taken from the "isAdminLogin" extra, false when the extra is absent.
     */
    private var isAdmin: Boolean? = null
    private var tvDeleteAccount: TextView? = null
    var toolbar: Toolbar? = null
    var view: View? = null
    private var isUserLogin: Boolean? = null
    /**
     * Stays "" when the user has no email or only a blank one, so no tbl_users entry is matched by
     * email.
     */
    private var emailId = ""
    /**
     * The uid is saved before the delete so the tbl_users/<uid> path can still be built after the
     * auth user is gone.
     */
    private var userId: String? = null

    private fun bundledData() {
        isAdmin = intent.getBooleanExtra("isAdminLogin", false)
    }

    /**
     * The auth account is deleted first. Only if that succeeds are tbl_users/<uid> and every
     * tbl_users entry with the same email removed, and the login screen opened. If the auth delete
     * fails, nothing is removed, the failure is shown and the screen stays.
     */
    private fun deleteAccount() {
        var ref: DatabaseReference? = null
        val auth = FirebaseAuth.getInstance()
        // The !! needs a signed-in user and throws if there is none.
        val user = auth.currentUser!!
        val database = FirebaseDatabase.getInstance()
        ref = database.getReference(Util.DATABASE_NAME)
        val rootRef = FirebaseDatabase.getInstance().reference
        // This is the same node as ref.child("tbl_users"), reached from the root reference.
        val dbRef = rootRef.child(Util.DATABASE_NAME).child("tbl_users")
        userId = user.uid
        // isBlank also rejects emails made only of whitespace.
        emailId = if (user.email != null && !user.email!!.isBlank()) {
            user.email!!
        } else {
            ""
        }
        // Firebase Auth can refuse the delete, for example when the last sign-in is too old, and
        // that case goes to the else branch.
        user.delete().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Auth account deleted
                ref!!.child("tbl_users").child(userId!!).removeValue()
                // One read of all of tbl_users, scanned child by child, so the work grows with the
                // number of users.
                dbRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        for (emailSnapshot in dataSnapshot.children) {
                            Log.d("TAG", "onDataChange: " + emailSnapshot.child("email").value)
                            // A missing email field stringifies to "null", so such entries are
                            // compared as that text. An account without an email matches none.
                            if (emailId.isNotEmpty() && emailSnapshot.child("email").value.toString() == emailId) {
                                Log.d("TAG", "DELETE: $emailId")
                                emailSnapshot.ref.removeValue()
                            }
                        }
                        // Navigation happens once, whether or not an entry matched.
                        val intent = Intent(this@EditActivity, LoginActivity::class.java)
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return
                        // to screens of the deleted account.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        // If the read is cancelled, nothing is removed by email and no navigation
                        // happens, although the auth account is already gone.
                        Log.e("TAG", "onCancelled", databaseError.toException())
                    }
                })
            } else {
                // The exception message can be null, in which case the toast shows no text.
                Toast.makeText(applicationContext, task.exception?.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Reads "regId" from the "ah_firebase" preferences and only logs it, and nothing is logged
     * when it is null or empty.
     */
    private fun displayFirebaseRegId() {
        val pref = applicationContext.getSharedPreferences("ah_firebase", MODE_PRIVATE)
        val regId = pref.getString("regId", null)

        if (!TextUtils.isEmpty(regId)) Log.i("registerId", "Id==>$regId")
    }

    private fun sharedPrefDataGetSet() {
        val settings = applicationContext.getSharedPreferences(Util.PREF_NAME, MODE_PRIVATE)
        // Defaults to false when the key has never been written.
        isUserLogin = settings.getBoolean("Isnormallogin", false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_activity)

        displayFirebaseRegId()
        sharedPrefDataGetSet()
        bundledData()
        // The root content view is kept as the anchor for the offline snackbar.
        view = findViewById(android.R.id.content)
        toolbar = findViewById(R.id.toolbar)
        toolbar!!.setNavigationOnClickListener { onBackPressed() }
        cardView = findViewById(R.id.cardView)
        tvDeleteAccount = findViewById(R.id.tvDeleteAccount)
        tvDeleteAccount!!.setOnClickListener {
            val builder = AlertDialog.Builder(
                this@EditActivity
            )
            builder.setTitle(R.string.dialogTitle)
            builder.setMessage(R.string.dialogMessage)
            builder.setIcon(R.drawable.ic_delete_forever_24)
            builder.setPositiveButton(
                "OK"
            ) { dialog, which ->
                if (Util.isNetworkAvailable(this@EditActivity)) {
                    deleteAccount()
                } else {
                    val snackbar =
                        Snackbar.make(view!!, "No internet connection.", Snackbar.LENGTH_LONG)
                    snackbar.show()
                }
            }
            builder.setNegativeButton(
                "Cancel"
            ) { dialog, which ->
                Toast.makeText(
                    applicationContext,
                    "Cancelled",
                    Toast.LENGTH_LONG
                ).show()
            }
            val dialog = builder.create()
            // Not cancelable, so Back and outside taps do not close it: only OK or Cancel does.
            dialog.setCancelable(false)
            dialog.show()
        }
    }
}
