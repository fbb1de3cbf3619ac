package com.google.android.gms.internal.ads;

import java.util.logging.Level;
import logging.AppLog;

/**
 * The game's own string and log helpers under an ads-SDK class name: string concatenations
 * through a StringBuilder, the packet parse-failure log line, and a null check.
 */
public final class D2_2 {
    private D2_2() {
    }

    /** Logs prefix + type, e.g. "Exception occurred parsing " + the packet type, with the throwable. */
    public static void r(StringBuilder prefix, Object type, Level level, Throwable thrown) {
        AppLog.log(level, prefix.append(type).toString(), thrown);
    }

    /** A builder holding a + b. */
    public static StringBuilder j(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /** A builder holding a + b + c. */
    public static StringBuilder i(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /** The builder's text followed by s. */
    public static String h(StringBuilder text, String s) {
        return text.append(s).toString();
    }

    public static String h(String a, String b) {
        return a + b;
    }

    /** Throws NullPointerException when the value is null. */
    public static void p(Object value) {
        if (value == null)
            throw new NullPointerException();
    }
}
