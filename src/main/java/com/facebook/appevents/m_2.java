package com.facebook.appevents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Merged helpers the game calls under this library name: a float clamp (control scale) and reading
 * a stream to its end (web API replies).
 */
public final class m_2 {
    private m_2() {
    }

    /** value limited to [min, max]. */
    public static float a(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Every byte left in the stream; the stream is not closed. */
    public static byte[] b(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
