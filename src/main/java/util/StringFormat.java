package util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import logging.AppLog;
import messages.ClanLog;

/** String building and logging helpers shared by the screens, the packets and the web API. */
public final class StringFormat {
    private StringFormat() {
    }

    /** Logs message + detail, e.g. "Exception occurred writing data. " and e.toString(). */
    public static void log(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

    /** Same as {@link #log}. */
    public static void logError(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

    /** Same as {@link #log}. */
    public static void logJoined(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

    /**
     * A failed web request: the user sees the message with the exception's message appended
     * ("Failed to request friend: " + e.getMessage()) through the message queue, and the
     * exception is logged at SEVERE.
     */
    public static void showError(Exception e, StringBuilder message, ClanLog queue) {
        message.append(e.getMessage());
        queue.showMessage(message.toString());
        AppLog.log(Level.SEVERE, e.getMessage(), e);
    }

    /** Same as {@link #showError}. */
    public static void logError(Exception e, StringBuilder message, ClanLog queue) {
        showError(e, message, queue);
    }

    /** Same as {@link #showError}. */
    public static void logFailure(Exception e, StringBuilder message, ClanLog queue) {
        showError(e, message, queue);
    }

    /** Same as {@link #showError}. */
    public static void reportError(Exception e, StringBuilder message, ClanLog queue) {
        showError(e, message, queue);
    }

    /** A builder holding a + b + c. */
    public static StringBuilder concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /** Appends the formatted number to the builder and shows the result in the view. */
    public static void appendAndSet(NumberFormat format, long number, StringBuilder text, TextView view) {
        text.append(format.format(number));
        view.setText(text.toString());
    }

    /** prefix + value + suffix, e.g. (3, "[", "]") gives "[3]". */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Warning line message + value under the tag, e.g. "Unknown focus change type: 5". */
    public static void logWithValue(int value, String message, String tag) {
        Log.w(tag, message + value);
    }

    public static void addAll(Collection<String> set, String[] words) {
        Collections.addAll(set, words);
    }

    /** The builder's text followed by the string resource, e.g. "Alice" + " (Owner)". */
    public static String format(Context context, int resId, StringBuilder text) {
        return text.append(context.getString(resId)).toString();
    }
}
