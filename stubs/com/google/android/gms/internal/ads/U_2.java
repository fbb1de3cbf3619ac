// Stand-in for ExoPlayer's extension loader (obfuscated U_2): no extension is bundled here.
package com.google.android.gms.internal.ads;

import java.lang.reflect.Constructor;

public final class U_2 {
    /** getConstructor: the extension class is absent, so it is never found. */
    public Constructor<?> b() throws ClassNotFoundException {
        throw new ClassNotFoundException("ExoPlayer extension");
    }
}
