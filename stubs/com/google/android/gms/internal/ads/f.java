// Stand-in for a Mobile Ads SDK merged Runnable (obfuscated f); no ad work runs here.
package com.google.android.gms.internal.ads;

public final class f implements Runnable {
    public final Object owner;
    public final int kind;

    public f(Gh owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
