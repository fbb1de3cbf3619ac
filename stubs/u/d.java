// Stand-in for androidx core's ActivityCompat API 32 helper.
package u;

import android.app.Activity;

public final class d {
    /** shouldShowRequestPermissionRationale. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
