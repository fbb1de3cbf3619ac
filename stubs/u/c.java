// Stand-in for androidx core's ActivityCompat API 31 helper.
package u;

import android.app.Activity;

public final class c {
    /** shouldShowRequestPermissionRationale. */
    public static boolean b(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
