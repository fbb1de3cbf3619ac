// Stand-in for Guava's FutureCallback (obfuscated Cy).
package com.google.android.gms.internal.ads;

public interface Cy {
    /** onFailure. */
    void S(Throwable throwable);

    /** onSuccess. */
    void m(Object result);
}
