// Stand-in for androidx core's ActivityCompat API 23 helper.
package u;

import android.app.Activity;

public final class b_2 {
    /** shouldShowRequestPermissionRationale. */
    public static boolean c(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
