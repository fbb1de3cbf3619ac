package util;

import messages.ClanLog;

/** Shows a failed web request to the user and logs it; see {@link StringFormat#showError}. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Exception e, StringBuilder message, ClanLog queue) {
        StringFormat.showError(e, message, queue);
    }
}
