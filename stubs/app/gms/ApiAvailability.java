// Stand-in for Google Play services' availability check.
package app.gms;

import android.content.Context;

public final class ApiAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();

    /** Always 1 (SERVICE_MISSING): Play services are not available here. */
    public int isAvailable(Context context, int minVersion) {
        return 1;
    }
}
