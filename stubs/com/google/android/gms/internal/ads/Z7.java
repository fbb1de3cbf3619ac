// Stand-in for the Mobile Ads SDK's flag table (obfuscated Z7).
package com.google.android.gms.internal.ads;

public final class Z7 {
    /** URL pattern of requests served from the Play services asset cache; matches no URL here. */
    public static final W7 W3 = new W7("(?!)");
}
