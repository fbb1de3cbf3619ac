// Stand-in for ExoPlayer's PmtReader (obfuscated eK).
package com.google.android.gms.internal.ads;

public final class eK {
    public final y3_2 extractor;
    public final int pid;

    public eK(y3_2 extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }
}
