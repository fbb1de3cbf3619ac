package I0;

import app.billing.AlertsCallback;
import software.torrozo.rebellious.application.MainActivity;

/**
 * MainActivity's handler for the GetAlerts reply (MainActivity.fetchAlerts, mode 2). It keeps a
 * rate request for the next lobby screen, shows a server message, then hands the reply to the
 * screen that asked for it, if any.
 */
public final class d implements AlertsCallback {
    public final MainActivity activity;
    public final int mode;
    public final AlertsCallback callback;

    public d(MainActivity activity, int mode, AlertsCallback callback) {
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onAlerts(boolean hasFriendRequests, boolean hasClanInvites, String motd, String serverMessage, boolean showRateRequest) {
        // switchScreen shows the request when the lobby or the game menu opens after connecting.
        if (showRateRequest) {
            activity.pendingWarningDialog = true;
        }
        // Shown as the game's other server notices are, in a dialog under the info title.
        if (serverMessage != null && !serverMessage.isEmpty()) {
            activity.onNotice(serverMessage);
        }
        if (callback != null) {
            callback.onAlerts(hasFriendRequests, hasClanInvites, motd, serverMessage, showRateRequest);
        }
    }
}
