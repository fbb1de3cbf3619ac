package app.util;

import android.content.Context;
import android.widget.TextView;
import java.text.NumberFormat;
import messages.ClanLog;
import util.StringFormat;

/** Text helpers of the list adapters; see {@link StringFormat}. */
public final class Util {
    private Util() {
    }

    /** Appends the formatted number to the builder and shows the result in the view. */
    public static void setNumberText(NumberFormat format, long number, StringBuilder text, TextView view) {
        StringFormat.appendAndSet(format, number, text, view);
    }

    /** The builder's text followed by the string resource. */
    public static String formatString(Context context, int resId, StringBuilder text) {
        return StringFormat.format(context, resId, text);
    }

    /** See {@link StringFormat#showError}. */
    public static void logError(Exception e, StringBuilder message, ClanLog queue) {
        StringFormat.showError(e, message, queue);
    }
}
