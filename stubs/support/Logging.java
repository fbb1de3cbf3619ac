// Stand-in for the data-transport runtime's logging helper (Firebase datatransport), which the
// event store classes call; plain android.util.Log lines.
package support;

import android.util.Log;

/** Logging of the event store (the transport runtime's "TRuntime." tags). */
public final class Logging {
    private Logging() {
    }

    /** "TRuntime." + tag, e.g. "TRuntime.SQLiteEventStore". */
    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }

    /** Debug line String.format(message, arg), when the tag's debug level is loggable. */
    public static void debug(Object arg, String tag, String message) {
        String t = getTag(tag);
        if (Log.isLoggable(t, Log.DEBUG))
            Log.d(t, String.format(message, arg));
    }
}
