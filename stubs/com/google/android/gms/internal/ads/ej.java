// Stand-in for ExoPlayer's TrackGroup (obfuscated ej).
package com.google.android.gms.internal.ads;

public final class ej {
    /** length. */
    public final int a;

    public ej(int length) {
        this.a = length;
    }
}
