// Stand-in for a Mobile Ads SDK merged Runnable (obfuscated Mm): completes source with the App Set ID info; no App Set ID here.
package com.google.android.gms.internal.ads;

import tasks.TaskSource;

public final class Mm implements Runnable {
    public final Object owner;
    public final int kind;
    public final TaskSource source;

    public Mm(Object owner, int kind, TaskSource source) {
        this.owner = owner;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(null);
    }
}
