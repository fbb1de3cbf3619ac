// Stand-in for a Play services Task's listener queue.
package listeners;

import java.util.ArrayList;

public final class ListenerRegistry {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
