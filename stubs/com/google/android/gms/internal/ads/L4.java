// Stand-in for a Mobile Ads SDK app-info protobuf message (obfuscated L4), read by
// app.ui2.UiRunnable kind 6; e0_2.i never makes one here.
package com.google.android.gms.internal.ads;

public interface L4 {
    boolean r0();

    String y0();

    boolean s0();

    Part w0();

    /** The nested message w0 returns. */
    interface Part {
        boolean B();

        long z();
    }
}
