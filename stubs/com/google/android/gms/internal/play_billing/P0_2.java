// Stand-in for Play Billing's log event proto (obfuscated P0_2) and its builder. The stand-in
// keeps no fields.
package com.google.android.gms.internal.play_billing;

public final class P0_2 {
    /** newBuilder. */
    public static Builder r() {
        return new Builder();
    }

    /** setClientInfo. */
    public static void o(P0_2 event, L0_2 config) {
    }

    /** setApiRequest. */
    public static void p(P0_2 event, B0 request) {
    }

    /** setApiResponse. */
    public static void q(P0_2 event, E0 response) {
    }

    public static final class Builder {
        /** The message being built. */
        public final P0_2 q = new P0_2();

        /** copyOnWrite. */
        public void c() {
        }

        /** build. */
        public P0_2 a() {
            return q;
        }
    }
}
