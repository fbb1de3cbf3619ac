package app.diag;

import java.util.logging.Level;
import logging.AppLog;
import messages.ClanLog;
import util.StringFormat;

/** Reports errors: to the log only, or to the user through the message queue and the log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Logs message + detail, e.g. "Exception occurred writing data. " and e.toString(). */
    public static void report(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

    /** See {@link StringFormat#showError}. */
    public static void report(Exception e, StringBuilder message, ClanLog queue) {
        StringFormat.showError(e, message, queue);
    }
}
