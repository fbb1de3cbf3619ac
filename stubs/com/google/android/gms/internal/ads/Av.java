// Stand-in for ExoPlayer's ParsableByteArray (obfuscated Av).
package com.google.android.gms.internal.ads;

public final class Av {
    public final byte[] data;
    public int position;

    public Av(byte[] data) {
        this.data = data;
    }

    /** readUnsignedByte. */
    public int v() {
        return data[position++] & 0xFF;
    }

    /** skipBytes. */
    public void j(int count) {
        position += count;
    }

    /** bytesLeft. */
    public int n() {
        return data.length - position;
    }

    /** readBytes into target. */
    public void e(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }
}
