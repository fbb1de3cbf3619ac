// Stand-in for a Mobile Ads SDK web view message listener (obfuscated Cf).
package com.google.android.gms.internal.ads;

public interface Cf {
    void n(String value, int code, String detail, boolean flag);
}
