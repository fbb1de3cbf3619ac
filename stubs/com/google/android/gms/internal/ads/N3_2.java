// Stand-in for the Mobile Ads SDK's copy of Volley's CacheDispatcher (obfuscated N3_2).
package com.google.android.gms.internal.ads;

import java.util.concurrent.BlockingQueue;

/** The stand-in serves no requests: its thread ends at once. */
public final class N3_2 extends Thread {
    /** Quit flag. */
    public volatile boolean s;

    public N3_2(BlockingQueue cacheQueue, BlockingQueue networkQueue, g4_2 cache, Xp delivery) {
    }
}
