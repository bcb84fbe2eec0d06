// Stand-in for the Firebase SDK class com.google.firebase.auth.AuthCredential.
package com.google.firebase.auth;

/** A provider's token; FirebaseAuth ties one account to each provider and token. */
public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
