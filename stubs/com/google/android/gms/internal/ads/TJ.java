// Stand-in for ExoPlayer's DefaultTrackSelector.Parameters (obfuscated TJ).
package com.google.android.gms.internal.ads;

public final class TJ {
}
