// Stand-in for androidx LocalBroadcastManager.
package T;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Only collects receivers; unlike androidx, registration filters are dropped.
 */
public final class c {
    private static c instance;
    public final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();

    /** getInstance. */
    public static synchronized c a(Context context) {
        if (instance == null)
            instance = new c();
        return instance;
    }

    /** registerReceiver. */
    public synchronized void b(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
    }
}
