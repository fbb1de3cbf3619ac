// Stand-in for the Mobile Ads SDK's IO helper.
package streams;

import java.io.Closeable;

public final class Streams {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
