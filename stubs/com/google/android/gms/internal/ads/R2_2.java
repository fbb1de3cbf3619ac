// Stand-in for ExoPlayer's WebvttCueInfo (obfuscated R2_2): one parsed cue.
package com.google.android.gms.internal.ads;

public final class R2_2 {
}
