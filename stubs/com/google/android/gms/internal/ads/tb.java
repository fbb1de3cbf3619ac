// Stand-in for a Mobile Ads SDK mediation adapter holder (obfuscated tb).
package com.google.android.gms.internal.ads;

public final class tb {
    /** The adapter. */
    public Object p;
}
