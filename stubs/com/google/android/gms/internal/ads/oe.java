// Stand-in for a Mobile Ads SDK ad-view holder (obfuscated oe); E is its ad web view, or null.
package com.google.android.gms.internal.ads;

public final class oe {
    public pe E;
}
