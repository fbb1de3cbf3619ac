// Stand-in for Play services' Tasks: tasks that are already complete.
package D2;

import tasks.Camera;
import tasks.TaskSource;

public final class b_2 {
    /** forResult. */
    public static Camera f(Object result) {
        TaskSource source = new TaskSource();
        source.setResult(result);
        return source.task;
    }

    /** forException. */
    public static Camera e(Exception failure) {
        TaskSource source = new TaskSource();
        source.setException(failure);
        return source.task;
    }
}
