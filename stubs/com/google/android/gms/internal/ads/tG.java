// Stand-in for ExoPlayer's AudioFocusManager listener (obfuscated tG, in the Mobile Ads SDK).
package com.google.android.gms.internal.ads;

public final class tG {
    public uG b;
}
