// Stand-in for ExoPlayer's TimestampAdjuster (obfuscated ax).
package com.google.android.gms.internal.ads;

public final class ax {
}
