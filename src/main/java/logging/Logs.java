package logging;

import java.util.logging.Level;

/** Logs a message made of two parts, e.g. "Exception occurred writing data. " and e.toString(). */
public final class Logs {
    private Logs() {
    }

    public static void logDetailed(String message, String detail, Level level, Throwable thrown) {
        AppLog.log(level, message + detail, thrown);
    }
}
