// Stand-in for ExoPlayer's ParserException (obfuscated jf).
package com.google.android.gms.internal.ads;

public class jf extends Exception {
    public jf(String message, Throwable cause) {
        super(message, cause);
    }

    /** createForMalformedContainer. */
    public static jf a(Throwable cause, String message) {
        return new jf(message, cause);
    }
}
