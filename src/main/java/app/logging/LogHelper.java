package app.logging;

import java.util.logging.Level;
import logging.AppLog;
import messages.ClanLog;
import util.StringFormat;

/** Logging helpers: two-part log lines, and failures shown to the user through the message queue. */
public final class LogHelper {
    private LogHelper() {
    }

    /** Logs message + detail, e.g. "Exception occurred writing data.\n" and e.toString(). */
    public static void log(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

    /** Same as {@link #log}. */
    public static void logSevere(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

    /** See {@link StringFormat#showError}. */
    public static void logError(Exception e, StringBuilder message, ClanLog queue) {
        StringFormat.showError(e, message, queue);
    }
}
