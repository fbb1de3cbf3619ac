// Stand-in for Firebase Messaging's Store.Token: a stored FCM token and how it is encoded.
package common;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoreToken {
    public final String token;

    public StoreToken(String token) {
        this.token = token;
    }

    /** The stored form, {"token", "appVersion", "timestamp"} as JSON text; null if it cannot be built. */
    public static String encode(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
