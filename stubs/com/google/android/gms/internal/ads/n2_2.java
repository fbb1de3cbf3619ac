// Stand-in for ExoPlayer's SubtitleParser (obfuscated n2_2).
package com.google.android.gms.internal.ads;

public interface n2_2 {
    /** parse: hands the cues of data[offset, offset + length) to out. */
    void d(byte[] data, int offset, int length, o2_2 out);
}
