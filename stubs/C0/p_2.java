// Stand-in for Play Billing's BillingBroadcastReceiver.
package C0;

import android.content.Context;

public final class p_2 {
    /** unRegister from context. */
    public void c(Context context) {
    }
}
