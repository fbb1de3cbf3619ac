// Stand-in for the Mobile Ads SDK's copy of Volley's ExecutorDelivery (obfuscated Xp).
package com.google.android.gms.internal.ads;

import android.os.Handler;

public final class Xp {
    public final Handler handler;

    public Xp(Handler handler) {
        this.handler = handler;
    }
}
