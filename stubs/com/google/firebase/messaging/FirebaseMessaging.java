// Stand-in for Firebase's FirebaseMessaging (the app it belongs to).
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    public final D2.g_2 a;

    public FirebaseMessaging(D2.g_2 app) {
        this.a = app;
    }
}
