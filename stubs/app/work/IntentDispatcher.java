// Stand-in for WorkManager's SystemAlarmDispatcher: it takes the intents its alarm service is
// started with. No scheduled work runs here, so each intent is dropped.
package app.work;

import android.content.Intent;

public final class IntentDispatcher {
    /** add(intent, startId): queues the intent; nothing to queue it for here. */
    public void dispatch(int startId, Intent intent) {
    }
}
