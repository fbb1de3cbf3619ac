// Stand-in for a Mobile Ads SDK flag (obfuscated v8): the ad debug-logging update flag, off here.
package com.google.android.gms.internal.ads;

public final class v8 {
    public static final v8 a = new v8();

    /** The flag's value. */
    public Object t() {
        return Boolean.FALSE;
    }
}
