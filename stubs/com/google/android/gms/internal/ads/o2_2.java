// Stand-in for ExoPlayer's Consumer of parsed subtitle cues (obfuscated o2_2).
package com.google.android.gms.internal.ads;

public interface o2_2 {
    void accept(Object cues);
}
