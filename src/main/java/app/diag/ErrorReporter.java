package app.diag;

import java.util.logging.Level;
import logging.AppLog;
import util.StringFormat;

/** Reports errors: to the log only, or to the user through the message queue and the log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Logs message + detail, e.g. "Exception occurred writing data. " and e.toString(). */
    public static void report(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }

}
