// Stand-in for the Mobile Ads SDK's copy of Volley's NetworkDispatcher (obfuscated S3_2).
package com.google.android.gms.internal.ads;

import java.util.concurrent.BlockingQueue;

/** The stand-in serves no requests: its thread ends at once. */
public final class S3_2 extends Thread {
    /** Quit flag. */
    public volatile boolean s;

    public S3_2(BlockingQueue queue, R3_2 network, g4_2 cache, Xp delivery) {
    }
}
