// Stand-in for the Firebase SDK class com.google.firebase.auth.FirebaseAuth.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Sign-in with accounts kept in memory, one set per FirebaseApp. Every request completes later, on the main thread. */
public class FirebaseAuth {
    /** Told, on the main thread, when added and after each sign-in and sign-out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Accounts by how they sign in: "password:" + email, or provider + ":" + token. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; fails for an email already registered or a password under 6 characters. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return later(() -> {
            if (accounts.containsKey("password:" + email)) {
                throw new Exception("An account already exists for " + email + ".");
            }
            if (password.length() < 6) {
                throw new Exception("The password must have at least 6 characters.");
            }
            FirebaseUser user = new FirebaseUser(this, email, password);
            accounts.put("password:" + email, user);
            return signIn(user);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return later(() -> {
            FirebaseUser user = accounts.get("password:" + email);
            if (user == null) {
                throw new Exception("There is no account for " + email + ".");
            }
            if (!user.password.equals(password)) {
                throw new Exception("The password is wrong.");
            }
            return signIn(user);
        });
    }

    /** Signs in the account tied to the credential's provider and token, creating it the first time. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return later(() -> signIn(accounts.computeIfAbsent(credential.provider + ":" + credential.token,
                key -> new FirebaseUser(this, null, null))));
    }

    /** Succeeds for a registered email; no mail is sent. */
    public Task<Void> sendPasswordResetEmail(String email) {
        return later(() -> {
            if (!accounts.containsKey("password:" + email)) {
                throw new Exception("There is no account for " + email + ".");
            }
            return null;
        });
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            tell(listener);
        }
    }

    /** A task completed on the main thread, after the caller returns, with the work's result or exception. */
    <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> result = new TaskCompletionSource<>();
        mainThread.post(() -> {
            try {
                result.setResult(work.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }

    private AuthResult signIn(FirebaseUser user) {
        setCurrentUser(user);
        return new AuthResult(user);
    }

    private void tell(AuthStateListener listener) {
        mainThread.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
