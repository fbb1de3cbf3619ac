// Stand-in for ExoPlayer's CryptoInfo pattern helper.
package compat;

import android.media.MediaCodec;

public final class CryptoCompat {
    /** An empty encryption pattern. */
    public static Object newPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
