// Stand-in for Firebase Messaging's Rpc success continuation: the reply task goes on as it is.
package rpc;

import tasks.Camera;
import tasks.TaskContinuation;

public final class SuccessHandler implements TaskContinuation {
    public static final SuccessHandler INSTANCE = new SuccessHandler();

    @Override
    public Object processMessage(Camera task) {
        return task;
    }
}
