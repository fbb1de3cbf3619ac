// Stand-in for a Mobile Ads SDK function (obfuscated Kt).
package com.google.android.gms.internal.ads;

public interface Kt {
    Object l(Object input) throws hn;

    Object r(Object input);
}
