// Stand-in for ExoPlayer's track-info factory (obfuscated WJ).
package com.google.android.gms.internal.ads;

public interface WJ {
    tx f(int rendererIndex, ej group, int[] supports);
}
