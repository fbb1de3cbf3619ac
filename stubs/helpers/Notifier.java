// Stand-in for a merged Play services continuation; kind 23 is the App Set ID client's, which
// passes the API's task on as it is.
package helpers;

import tasks.Camera;
import tasks.TaskContinuation;

public final class Notifier implements TaskContinuation {
    public final Object target;
    public final int kind;

    public Notifier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object processMessage(Camera task) {
        return task;
    }
}
