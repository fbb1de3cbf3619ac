// Stand-in for Play Billing's logger (zzb).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

/**
 * Passes each message straight to android.util.Log, with d at verbose level and e and f at warning
 * level.
 */
public final class o_2 {
    public static void d(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable thrown) {
        Log.w(tag, message, thrown);
    }
}
