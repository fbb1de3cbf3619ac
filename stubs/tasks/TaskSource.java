// Stand-in for Play services' TaskCompletionSource: the producer side of a Task (tasks.Camera);
// setResult or setException completes its task.
package tasks;

import java.util.ArrayList;

public final class TaskSource {
    public final Camera task = new Pending();

    /** Completes the task with result; a task completes once. */
    public void setResult(Object result) {
        ((Pending) task).complete(result, null);
    }

    /** Completes the task with a failure; a task completes once. */
    public void setException(Exception failure) {
        ((Pending) task).complete(null, failure);
    }

    /** The task until it completes, then its result. */
    static final class Pending extends Camera {
        void complete(Object value, Exception error) {
            ArrayList<OnCompleteListener> waiting;
            synchronized (this) {
                if (complete)
                    throw new IllegalStateException("Task is already complete");
                complete = true;
                result = value;
                failure = error;
                waiting = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener listener : waiting)
                listener.onComplete(this);
        }
    }
}
