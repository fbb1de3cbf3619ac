/*
 * Routes the callable's outcome back to the owning BackgroundTask once the FutureTask completes. A
 * normal result is posted unless the owner's cancelled flag is set. A cancellation posts null only
 * while that flag is still clear. A failure inside the work is rethrown as a RuntimeException that
 * carries the original cause.
 */
package app.task;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import app.common.IndexedCallable;

/**
 * Hands the outcome of the owner's background work to the owner unless it was cancelled.
 */
public final class TaskFuture extends FutureTask<Object> {

    public final BackgroundTask owner;

    public TaskFuture(BackgroundTask owner, IndexedCallable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    public final void done() {
        final BackgroundTask owner = this.owner;
        try {
            // done() runs only after the task has completed, so get() returns at once instead of
            // blocking.
            final Object result = get();
            if (owner.cancelled.get()) {
                return;
            }
            owner.postResult(result);
        }
        catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        }
        catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing "
                    + "doInBackground()", e.getCause());
        }
        catch (CancellationException e) {
            if (!owner.cancelled.get()) {
                owner.postResult(null);
            }
        }
        catch (Throwable t) {
            throw new RuntimeException("An error occurred while executing "
                    + "doInBackground()", t);
        }
    }
}
