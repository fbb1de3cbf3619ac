// Stand-in for Google Play services' availability check.
package app.gms;

import android.content.Context;

public final class ApiAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();

    /**
     * Always 0 (SUCCESS): Play services are there, as on a phone that has them (the sign-in
     * stand-in stands for them). Billing still never connects; nothing is bought through this.
     */
    public int isAvailable(Context context, int minVersion) {
        return 0;
    }
}
