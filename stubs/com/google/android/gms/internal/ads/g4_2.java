// Stand-in for the Mobile Ads SDK's copy of Volley's DiskBasedCache (obfuscated g4_2).
package com.google.android.gms.internal.ads;

import java.io.File;

public final class g4_2 {
    public final File root;

    public g4_2(File root) {
        this.root = root;
    }
}
