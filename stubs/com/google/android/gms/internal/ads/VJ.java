// Stand-in for ExoPlayer's track selection info of one track (obfuscated VJ).
package com.google.android.gms.internal.ads;

public final class VJ {
    public VJ(int rendererIndex, ej group, int trackIndex, TJ parameters, int support, String language) {
    }
}
