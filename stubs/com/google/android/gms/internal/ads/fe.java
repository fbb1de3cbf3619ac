// Stand-in for the Mobile Ads SDK's background executors (obfuscated fe).
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

import app.result.PendingResult;

public final class fe {
    public static final fe a = new fe();
    /** A background executor for short tasks. */
    public static final java.util.concurrent.Executor e = task -> new Thread(task).start();

    /** Runs task on a new background thread. */
    public PendingResult a(Runnable task) {
        FutureTask<Void> future = new FutureTask<>(task, null);
        new Thread(future).start();
        return new PendingResult(future);
    }
}
