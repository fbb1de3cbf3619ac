// Stand-in for a merged Mobile Ads SDK helper (obfuscated e0_2): an ExoPlayer helper that hands a
// parse result to its consumer, and the app-info lookup.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class e0_2 {
    public static void p(Object cues, o2_2 out) {
        out.accept(cues);
    }

    /** The ads SDK's app-info lookup (app.ui2.UiRunnable kind 6): not available here, so null. */
    public static L4 i(Context context, String packageName, String versionCode) {
        return null;
    }
}
