// Stand-in for Play Billing's BillingBroadcastManager.
package C0;

public final class q_2 {
    /** The application context. */
    public Object q;
    /** The purchases-updated receiver. */
    public Object t;
    /** The alternative-billing receiver. */
    public Object u;
}
