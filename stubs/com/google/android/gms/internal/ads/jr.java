// Stand-in for ExoPlayer's ColorParser (obfuscated jr).
package com.google.android.gms.internal.ads;

import android.graphics.Color;

public final class jr {
    /** parseCssColor: names and #rrggbb forms, as android.graphics.Color reads them. */
    public static int a(String value, boolean css) {
        return Color.parseColor(value.trim());
    }
}
