package errors;

import messages.ClanLog;
import util.StringFormat;

/** Failures of web requests, shown to the user through the message queue and logged. */
public final class ErrorReports {
    private ErrorReports() {
    }

    /** See {@link StringFormat#showError}. */
    public static void report(Exception e, StringBuilder message, ClanLog queue) {
        StringFormat.showError(e, message, queue);
    }

    /** Same as {@link #report}. */
    public static void logFailure(Exception e, StringBuilder message, ClanLog queue) {
        StringFormat.showError(e, message, queue);
    }

    /** A builder holding a + b + c, e.g. ("Failed to parse X. ", error, " "). */
    public static StringBuilder concat(String a, String b, String c) {
        return StringFormat.concat(a, b, c);
    }
}
