// Stand-in for the Mobile Ads SDK's app-info loader (obfuscated u5): the fields that
// app.ui2.UiRunnable kind 6 reads and writes. Nothing here makes one.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class u5 {
    public Context a;
    public ExecutorService b;
    /** The loaded app info; e0_2.i never finds one here. */
    public L4 j;
    public Future k;
    /** Whether retries may still be submitted. */
    public boolean n;
}
