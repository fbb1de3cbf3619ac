// Stand-in for the Mobile Ads SDK's info-message helper.
package app.ads.client;

import android.content.Context;

public final class AdInfoHelper {
    /** Ads are not available here: no message is shown. */
    public static void showMessage(Context context, String message, boolean title, boolean cancelable) {
    }
}
