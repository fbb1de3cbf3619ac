// Stand-in for a Mobile Ads SDK binder call (obfuscated Lt).
package com.google.android.gms.internal.ads;

public interface Lt {
    void b();
}
