// Stand-in for the Firebase SDK class com.google.firebase.storage.FirebaseStorage.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

/** Keeps uploaded files in the app's files dir, as firebase-storage/<path>. */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final FirebaseApp app;
    /** Uploads read through its ContentResolver. */
    final Context context;
    final File folder;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
        context = app.getApplicationContext();
        folder = new File(context.getFilesDir(), "firebase-storage");
    }

    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseStorage(app);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
