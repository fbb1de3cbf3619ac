// Stand-in for Play services' PlatformVersion (the API-level checks).
package compat;

import android.os.Build;

public final class Versions {
    /** isAtLeastO: PackageManager.isInstantApp exists from API 26. */
    public static boolean supportsInstantApp() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
