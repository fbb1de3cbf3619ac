package logging;

import android.util.Log;
import java.util.logging.Level;

/**
 * The game's log. Messages at java.util.logging levels go to android.util.Log under one tag:
 * SEVERE (and above) as an error, WARNING as a warning, INFO as info, CONFIG and FINE as debug,
 * lower levels as verbose. A throwable's stack trace follows the message.
 */
public final class AppLog {
    public static final String TAG = "Rebellious";

    private AppLog() {
    }

    public static void log(Level level, String message) {
        log(level, message, null);
    }

    public static void log(Level level, String message, Throwable thrown) {
        int value = level.intValue();
        int priority = value >= Level.SEVERE.intValue() ? Log.ERROR
                : value >= Level.WARNING.intValue() ? Log.WARN
                : value >= Level.INFO.intValue() ? Log.INFO
                : value >= Level.FINE.intValue() ? Log.DEBUG : Log.VERBOSE;
        // A null message (e.getMessage() often is) is written as "null"; Log rejects null.
        String text = String.valueOf(message);
        if (thrown != null)
            text = text + '\n' + Log.getStackTraceString(thrown);
        Log.println(priority, TAG, text);
    }

    /** Called when the activity pauses. Lines go straight to android.util.Log, so none wait here. */
    public static void flush() {
    }

    /** Same as {@link #log(Level, String, Throwable)}. */
    public static void logError(Level level, String message, Throwable thrown) {
        log(level, message, thrown);
    }

    /** Same as {@link #log(Level, String, Throwable)}. */
    public static void logException(Level level, String message, Throwable thrown) {
        log(level, message, thrown);
    }

    /** Same as {@link #log(Level, String, Throwable)}. */
    public static void logThrowable(Level level, String message, Throwable thrown) {
        log(level, message, thrown);
    }
}
