// Stand-in for the Firebase SDK class com.google.firebase.auth.FirebaseUser.
package com.google.firebase.auth;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    private final String email;
    /** Null for accounts that sign in with a Google or Facebook credential. */
    final String password;
    private String displayName;

    FirebaseUser(FirebaseAuth auth, String email, String password) {
        this.auth = auth;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Accounts here have no photo. Nullable as in the SDK (whose androidx annotation this build only warns about), so Kotlin callers get "null" from toString(). */
    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }

    /** Removes the account and signs it out. */
    public Task<Void> delete() {
        return auth.later(() -> {
            auth.accounts.values().remove(this);
            if (auth.getCurrentUser() == this) {
                auth.setCurrentUser(null);
            }
            return null;
        });
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return auth.later(() -> {
            displayName = request.displayName;
            return null;
        });
    }
}
