// Stand-in for the Mobile Ads SDK's ad request failure (obfuscated hn).
package com.google.android.gms.internal.ads;

public final class hn extends Exception {
    public final int code;

    public hn(int code) {
        this.code = code;
    }

    public hn(int code, String message) {
        super(message);
        this.code = code;
    }

    public hn(String message, Throwable cause) {
        super(message, cause);
        this.code = 1;
    }
}
