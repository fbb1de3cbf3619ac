// Stand-in for an SDK's crash shield (the Facebook SDK's instrumentation guard), which the merged
// classes call around SDK work.
package app.crash;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import logging.AppLog;

/**
 * Crash shield: code guarded by an object (an instance or a class) runs until it throws once;
 * the throwable is logged instead of propagating, and from then on the object counts as crashing,
 * so callers skip the guarded code.
 */
public final class CrashGuard {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashGuard() {
    }

    public static boolean isCrashing(Object guard) {
        return crashing.contains(guard);
    }

    public static void handle(Object guard, Throwable thrown) {
        crashing.add(guard);
        AppLog.log(Level.SEVERE, "Crash guarded in " + guard, thrown);
    }

    /** Same as {@link #handle}. */
    public static void handleThrowable(Object guard, Throwable thrown) {
        handle(guard, thrown);
    }
}
