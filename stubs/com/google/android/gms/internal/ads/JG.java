// Stand-in for ExoPlayer's player (obfuscated JG). Nothing plays here.
package com.google.android.gms.internal.ads;

public final class JG {
    /** getPlayWhenReady: never. */
    public boolean n() {
        return false;
    }

    /** updatePlayWhenReady: nothing plays, so nothing changes. */
    public void C(int focusResult, int reason, boolean playWhenReady) {
    }
}
