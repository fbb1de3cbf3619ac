// Stand-in for Firebase's FirebaseMessaging (the app it belongs to).
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    /** The token store, made on first use (getStore). */
    public static messagingstate.MessagingState k;
    public final D2.g_2 a;
    public final Metadata metadata;
    /** The executor token requests run on. */
    public final java.util.concurrent.Executor f = java.util.concurrent.Executors.newSingleThreadExecutor();

    public FirebaseMessaging(D2.g_2 app) {
        this.a = app;
        this.metadata = new Metadata(app.a);
    }

    /** The token store, made on first use. */
    public static synchronized messagingstate.MessagingState getStore(android.content.Context context) {
        if (k == null)
            k = new messagingstate.MessagingState(context);
        return k;
    }

    /** getInstance for the app; the default app is never initialised here (D2.g_2.getDefault). */
    public static FirebaseMessaging getInstance(D2.g_2 app) {
        return new FirebaseMessaging(app);
    }
}
