// Stand-in for ExoPlayer's ParsableBitArray (obfuscated v0_2).
package com.google.android.gms.internal.ads;

public final class v0_2 {
    public final byte[] b;
    private int bit;

    public v0_2(int size, byte[] data) {
        this.b = data;
    }

    /** setPosition in bytes. */
    public void q(int position) {
        bit = position * 8;
    }

    /** readBits, most significant first. */
    public int f(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bit++)
            value = (value << 1) | ((b[bit >> 3] >> (7 - (bit & 7))) & 1);
        return value;
    }

    /** skipBits. */
    public void s(int count) {
        bit += count;
    }
}
