// Stand-in for ExoPlayer's ExtractorOutput (obfuscated Z_2).
package com.google.android.gms.internal.ads;

public interface Z_2 {
}
