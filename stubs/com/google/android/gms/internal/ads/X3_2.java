// Stand-in for Volley's DiskBasedCache.FileSupplier (obfuscated X3_2).
package com.google.android.gms.internal.ads;

import java.io.File;

public interface X3_2 {
    /** get: the cache root directory. */
    File b_3();
}
