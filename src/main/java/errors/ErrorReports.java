package errors;

import util.StringFormat;

/** Failures of web requests, shown to the user through the message queue and logged. */
public final class ErrorReports {
    private ErrorReports() {
    }



    /** A builder holding a + b + c, e.g. ("Failed to parse X. ", error, " "). */
    public static StringBuilder concat(String a, String b, String c) {
        return StringFormat.concat(a, b, c);
    }
}
