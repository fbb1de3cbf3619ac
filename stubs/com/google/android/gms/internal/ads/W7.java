// Stand-in for a Mobile Ads SDK flag descriptor (obfuscated W7).
package com.google.android.gms.internal.ads;

public final class W7 {
    /** The value the flag has when nothing sets it. */
    public final Object defaultValue;

    public W7(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
