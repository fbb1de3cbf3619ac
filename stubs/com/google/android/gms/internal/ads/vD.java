// Stand-in for ExoPlayer's Log (obfuscated vD).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class vD {
    /** w. */
    public static void q(String tag, String message) {
        Log.w(tag, message);
    }
}
