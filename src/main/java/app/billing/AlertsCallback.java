package app.billing;

/**
 * Receives the parsed reply of /api/account/GetAlerts (MainActivity.fetchAlerts).
 */
public interface AlertsCallback {
    void onAlerts(boolean hasFriendRequests, boolean hasClanInvites, String motd, String serverMessage, boolean showRateRequest);
}
