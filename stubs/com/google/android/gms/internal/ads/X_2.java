// Stand-in for ExoPlayer's Extractor (obfuscated X_2), the type that Dispatcher.createExtractor returns.
package com.google.android.gms.internal.ads;

public interface X_2 {
}
