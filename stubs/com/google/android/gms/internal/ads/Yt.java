// Stand-in for a Mobile Ads SDK task sink (obfuscated Yt).
package com.google.android.gms.internal.ads;

public interface Yt {
    void a(Vt task);
}
