// Stand-in for the Mobile Ads SDK's flag table (obfuscated Z7).
package com.google.android.gms.internal.ads;

public final class Z7 {
    /** URL pattern of requests served from the Play services asset cache; matches no URL here. */
    public static final W7 W3 = new W7("(?!)");
    /** Whether an empty 2xx ad response counts as success. */
    public static final W7 Q4 = new W7(false);
    /** Most redirects an ad request follows. */
    public static final W7 x4 = new W7(3);
    /** Whether a failed ad request still returns its partial response. */
    public static final W7 A7 = new W7(false);
}
