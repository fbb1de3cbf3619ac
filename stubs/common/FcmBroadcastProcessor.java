// Stand-in for Firebase Messaging's FcmBroadcastProcessor. There is no messaging service here,
// so an intent handed to it (e.g. NEW_TOKEN) goes nowhere.
package common;

import android.content.Context;
import android.content.Intent;

public final class FcmBroadcastProcessor {
    public final Context context;

    public FcmBroadcastProcessor(Context context) {
        this.context = context;
    }

    /** Does nothing: no FirebaseMessagingService runs here. */
    public void process(Intent intent) {
    }
}
