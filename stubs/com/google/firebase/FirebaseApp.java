// Stand-in for the Firebase SDK class com.google.firebase.FirebaseApp.
package com.google.firebase;

import android.content.Context;

/** The default app; the database, auth and storage stand-ins keep one instance of each per app. */
public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Same application context: the existing app. Another one (a new process, or a new test): a fresh app. */
    public static FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    /** Used by the storage stand-in, which keeps its files in this context's files dir. */
    public Context getApplicationContext() {
        return applicationContext;
    }
}
