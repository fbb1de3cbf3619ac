// Stand-in for the Mobile Ads SDK's utilities.
package adutil;

import android.content.Context;

import java.net.HttpURLConnection;

public final class AdUtils {
    /** Sets the timeouts of an ad request. */
    public void configureConnection(Context context, String sdkVersion, HttpURLConnection connection, int timeoutMs) {
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
    }
}
