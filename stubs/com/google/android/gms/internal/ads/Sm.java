// Stand-in for a Mobile Ads SDK result holder (obfuscated Sm).
package com.google.android.gms.internal.ads;

public final class Sm {
    public boolean B;
}
