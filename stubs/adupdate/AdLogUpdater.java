// Stand-in for the Mobile Ads SDK's AdDebugLogUpdater; ads are not available, so nothing is updated.
package adupdate;

import android.content.Context;

import adsettings.AdLogSettings;

public final class AdLogUpdater {
    public AdLogUpdater(Context context) {
    }

    /** Starts the update; here an update that does nothing. */
    public AdLogSettings build() {
        return new AdLogSettings();
    }
}
