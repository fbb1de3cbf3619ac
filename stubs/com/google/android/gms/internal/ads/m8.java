// Stand-in for a merged Mobile Ads SDK class; Dispatcher.create() builds two of them (kinds 17 and 18).
package com.google.android.gms.internal.ads;

public final class m8 {
    public final int kind;

    public m8(int kind) {
        this.kind = kind;
    }
}
