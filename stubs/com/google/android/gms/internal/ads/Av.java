// Stand-in for ExoPlayer's ParsableByteArray (obfuscated Av).
package com.google.android.gms.internal.ads;

import java.nio.charset.Charset;

public final class Av {
    /** The data, the read position and the limit (the end of the readable part). */
    public byte[] a;
    public int b;
    public int c;

    public Av() {
        this(new byte[0]);
    }

    public Av(byte[] data) {
        this.a = data;
        this.c = data.length;
    }

    /** reset(data, limit): reads data[0, limit) from position 0. */
    public void g(int limit, byte[] data) {
        this.a = data;
        this.c = limit;
        this.b = 0;
    }

    /** setPosition. */
    public void i(int position) {
        b = position;
    }

    /** readUnsignedByte. */
    public int v() {
        return a[b++] & 0xFF;
    }

    /** skipBytes. */
    public void j(int count) {
        b += count;
    }

    /** bytesLeft. */
    public int n() {
        return c - b;
    }

    /** readBytes into target. */
    public void e(byte[] target, int offset, int length) {
        System.arraycopy(a, b, target, offset, length);
        b += length;
    }

    /** readString: the next length bytes. */
    public String a(int length, Charset charset) {
        String text = new String(a, b, length, charset);
        b += length;
        return text;
    }

    /** readLine: up to "\n", "\r" or "\r\n" (not included); null at the limit. */
    public String H(Charset charset) {
        if (b >= c)
            return null;
        int end = b;
        while (end < c && a[end] != '\n' && a[end] != '\r')
            end++;
        String line = new String(a, b, end - b, charset);
        b = end;
        if (b < c && a[b] == '\r')
            b++;
        if (b < c && a[b] == '\n')
            b++;
        return line;
    }
}
