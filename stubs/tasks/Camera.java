// Stand-in for Play services' Task (a pending result; obfuscated name Camera).
package tasks;

import java.util.ArrayList;

public abstract class Camera {
    boolean complete;
    Object result;
    Exception failure;
    final ArrayList<OnCompleteListener> listeners = new ArrayList<>();

    /** Whether the task completed with a result. */
    public synchronized boolean isSuccessful() {
        return complete && failure == null;
    }

    /** The result; throws if the task is not complete or failed. */
    public synchronized Object getResult() {
        if (!complete)
            throw new IllegalStateException("Task is not yet complete");
        if (failure != null)
            throw new RuntimeException(failure);
        return result;
    }

    /** The failure, or null. */
    public synchronized Exception getException() {
        return failure;
    }

    /** getResult(Class): a failure of the given type is thrown as it is. */
    public synchronized <X extends Throwable> Object i(Class<X> type) throws X {
        if (complete && type.isInstance(failure))
            throw type.cast(failure);
        return getResult();
    }

    /** Calls the listener once the task is complete (at once if it is). */
    public Camera addListener(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    /** continueWithTask: once this completes, the task that continuation makes on executor completes the returned one. */
    public Camera continueOn(java.util.concurrent.Executor executor, TaskContinuation continuation) {
        TaskSource next = new TaskSource();
        addListener(done -> executor.execute(() -> {
            try {
                ((Camera) continuation.processMessage(done)).addListener(t -> {
                    if (t.isSuccessful())
                        next.setResult(t.getResult());
                    else
                        next.setException(t.getException());
                });
            } catch (RuntimeException e) {
                next.setException(e);
            }
        }));
        return next.task;
    }

    /** onSuccessTask: as continueOn, but a failure is passed on without calling continuation. */
    public Camera continueOnSuccess(java.util.concurrent.Executor executor, TaskContinuation continuation) {
        return continueOn(executor, done -> done.isSuccessful() ? continuation.processMessage(done) : done);
    }
}
