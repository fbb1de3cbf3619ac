/*
 * Wraps a TaskWork so a TaskFuture can drive it: the constructor builds an IndexedCallable over
 * this object and a TaskFuture around that callable, run() calls perform() on the work, and
 * postResult sends a finished result to the main thread. TaskFuture.done() reads the cancelled
 * flag to drop results once the task is cancelled.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.Dy;

import java.util.concurrent.atomic.AtomicBoolean;

import app.common.IndexedCallable;
import app.core.TaskWork;

/**
 * Runs work through a {@link TaskFuture} and posts its result on the main thread.
 */
public final class BackgroundTask implements Runnable {

    public volatile int state;
    private static final int STATE_INIT = 1;

    public final TaskWork task;

    public final TaskFuture future;
    public final AtomicBoolean started;
    public final AtomicBoolean cancelled;

    public static Handler mainHandler;

    public BackgroundTask(TaskWork task) {
        this.state = STATE_INIT;

        this.task = task;

        this.started = new AtomicBoolean();
        this.cancelled = new AtomicBoolean();

        IndexedCallable callable = new IndexedCallable(this, 5);
        this.future = new TaskFuture(this, callable);
    }

    public final void postResult(final Object result) {
        Handler handler;
        // Locking on the class means only one main-looper Handler is created and shared by every
        // instance, even when several tasks finish at the same moment.
        synchronized (BackgroundTask.class) {
            if (BackgroundTask.mainHandler == null) {
                BackgroundTask.mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = BackgroundTask.mainHandler;
        }
        handler.post(new Dy(this, result, 23, false));
    }

    @Override
    public final void run() {
        task.perform();
    }
}
