package util;

import java.util.logging.Level;
import logging.AppLog;

/** Logs a message made of two parts, e.g. "Exception occurred writing data. " and e.toString(). */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }
}
