// Stand-in for Play services' TaskCompletionSource: the producer side of a Task (tasks.Camera);
// setResult completes its task.
package tasks;

public final class TaskSource {
    public final Camera task = new Pending();

    /** Completes the task with result; a task completes once. */
    public void setResult(Object result) {
        ((Pending) task).complete(result);
    }

    /** The task until it completes, then its result. */
    static final class Pending extends Camera {
        boolean complete;
        Object result;

        synchronized void complete(Object value) {
            if (complete)
                throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
        }
    }
}
