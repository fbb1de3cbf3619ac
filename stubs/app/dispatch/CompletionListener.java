// Stand-in for a Play services Task completion callback that takes a listener off its queue.
package app.dispatch;

import tasks.Camera;

public interface CompletionListener {
    void removeListener(Camera task);
}
