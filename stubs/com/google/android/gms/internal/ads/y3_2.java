// Stand-in for ExoPlayer's TsExtractor (obfuscated y3_2): its payload readers by PID.
package com.google.android.gms.internal.ads;

import android.util.SparseArray;

public final class y3_2 {
    public final SparseArray<Object> e = new SparseArray<>();
}
