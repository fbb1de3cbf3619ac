// Stand-in for androidx emoji2's loader callback wrapper: passes the result on, then shuts the
// loading executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import app.emoji.LoaderCallback;

public final class k_2 extends LoaderCallback {
    public final LoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public k_2(LoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoadFailed(Throwable error) {
        try {
            callback.onLoadFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
