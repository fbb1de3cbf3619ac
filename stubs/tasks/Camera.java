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
}
