// Stand-in for ExoPlayer's SectionReader (obfuscated w3_2).
package com.google.android.gms.internal.ads;

public final class w3_2 {
    public final eK reader;

    public w3_2(eK reader) {
        this.reader = reader;
    }
}
