// Stand-in for ExoPlayer's TsPayloadReader.TrackIdGenerator (obfuscated A3_2).
package com.google.android.gms.internal.ads;

public final class A3_2 {
}
