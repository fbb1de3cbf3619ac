// Stand-in for the Mobile Ads SDK's network logger; it is never enabled here.
package adlog;

import java.net.HttpURLConnection;

public final class NetworkLogger {
    public static boolean isEnabled() {
        return false;
    }

    public void logRequest(HttpURLConnection connection, byte[] body) {
    }

    public void logResponse(HttpURLConnection connection, int code) {
    }

    public void logEvent(String name, Object details) {
    }
}
