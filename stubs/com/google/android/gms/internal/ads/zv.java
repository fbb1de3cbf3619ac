// Stand-in for a Mobile Ads SDK constant holder (obfuscated zv).
package com.google.android.gms.internal.ads;

public final class zv {
    public static int a;
}
