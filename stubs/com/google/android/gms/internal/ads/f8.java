// Stand-in for a Mobile Ads SDK binder interface (obfuscated f8).
package com.google.android.gms.internal.ads;

public interface f8 {
}
