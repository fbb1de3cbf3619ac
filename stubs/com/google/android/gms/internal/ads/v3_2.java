// Stand-in for ExoPlayer's SectionPayloadReader (obfuscated v3_2).
package com.google.android.gms.internal.ads;

public interface v3_2 {
    /** init. */
    void a(ax timestampAdjuster, Z_2 output, A3_2 idGenerator);

    /** consume one section. */
    void c(Av data);
}
