// Stand-in for androidx core's ActivityCompat.requestPermissions.
package app.compat;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.permissions.PermissionResultCallback;

public final class PermissionHelper {
    /**
     * From API 23 the system asks the user. Below it permissions are granted at install, so a
     * PermissionResultCallback activity is told the current state on the next main-loop turn.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (permission == null || permission.isEmpty())
                throw new IllegalArgumentException("Permission request for permissions " + java.util.Arrays.toString(permissions) + " must not contain null or empty values");
        }
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof PermissionResultCallback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                int[] results = new int[permissions.length];
                PackageManager pm = activity.getPackageManager();
                for (int i = 0; i < permissions.length; i++)
                    results[i] = pm.checkPermission(permissions[i], activity.getPackageName());
                ((PermissionResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, results);
            });
        }
    }
}
