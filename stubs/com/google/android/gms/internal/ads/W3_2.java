// Stand-in for the Mobile Ads SDK's copy of Volley's Request (obfuscated W3_2).
package com.google.android.gms.internal.ads;

/** A queued request: ordered by sequence number in the request queues. */
public abstract class W3_2 implements Comparable<W3_2> {
    /** Method, 0 = GET. */
    public int q;
    /** URL. */
    public String r;
    /** Sequence number given by the queue. */
    public int v;
    /** The queue that holds the request. */
    public Object w;

    /** Adds a debug marker; the stand-in keeps none. */
    public void d(String marker) {
    }

    @Override
    public int compareTo(W3_2 other) {
        return Integer.compare(v, other.v);
    }
}
