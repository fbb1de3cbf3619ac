// Stand-in for Firebase's FirebaseApp.
package D2;

import android.content.Context;

public final class g_2 {
    /** The application context. */
    public final Context a;
    /** getName: only the default app is made here. */
    public final String name = "[DEFAULT]";

    public g_2(Context context) {
        this.a = context;
    }

    /** checkNotDeleted. */
    public void a() {
    }

    /** getPersistenceKey: the name part only ("[DEFAULT]" in URL-safe Base64), as there are no options here. */
    public String persistenceKey() {
        return "W0RFRkFVTFRd";
    }

    /** isDataCollectionDefaultEnabled. */
    public boolean g() {
        return false;
    }

    /** getInstance: throws, as no Firebase app is initialised here. */
    public static g_2 getDefault() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
    }
}
