// Stand-in for Firebase Messaging's Metadata: the app's version code.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Metadata {
    public final Context context;

    public Metadata(Context context) {
        this.context = context;
    }

    /** The app's versionCode as text, or null when the package is not found. */
    public String getAppVersionCode() {
        try {
            return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
