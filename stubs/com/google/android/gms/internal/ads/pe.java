// Stand-in for the Mobile Ads SDK's ad web view interface (obfuscated pe).
package com.google.android.gms.internal.ads;

public interface pe {
}
