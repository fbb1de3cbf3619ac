// Stand-in for a Mobile Ads SDK ad-view holder (obfuscated Ge); u is its ad web view, or null.
package com.google.android.gms.internal.ads;

public final class Ge {
    public pe u;
}
