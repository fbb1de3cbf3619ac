// Stand-in for ExoPlayer's component listener (obfuscated GG); p is its player.
package com.google.android.gms.internal.ads;

public final class GG {
    public JG p;
}
