package support;

import software.torrozo.rebellious.application.MainActivity;

/**
 * What the activity does once a web request of its own succeeded; mode picks it. Mode 3: the FCM
 * token was sent (SendFirebaseToken), so it is remembered as sent and not sent again.
 */
public final class ActivityCallback {
    public final MainActivity activity;
    public final int mode;
    public final String value;

    public ActivityCallback(MainActivity activity, int mode, String value) {
        this.activity = activity;
        this.mode = mode;
        this.value = value;
    }

    public void onSuccess() {
        if (mode == 3)
            activity.settings.lastSentFBToken = value;
    }
}
