// Stand-in for an ExoPlayer helper (obfuscated e0_2) that hands a parse result to its consumer.
package com.google.android.gms.internal.ads;

public final class e0_2 {
    public static void p(Object cues, o2_2 out) {
        out.accept(cues);
    }
}
