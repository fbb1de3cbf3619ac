// Stand-in for androidx emoji2's FontRequestMetadataLoader. There is no downloadable-font
// provider here, so loading fails.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public final class q_2 {
    /** The lock for the executor. */
    public final Object s = new Object();
    /** The executor loading runs on. */
    public Executor u;

    /** load: reports the failure to the callback. */
    public void a(k_2 callback) {
        callback.onLoadFailed(new RuntimeException("EmojiCompat font provider not available on this device."));
    }
}
