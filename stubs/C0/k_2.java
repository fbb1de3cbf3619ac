// Stand-in for Play Billing's BillingServiceConnection.
package C0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class k_2 implements ServiceConnection {
    /** Lock of q and r. */
    public final Object p = new Object();
    /** Disconnect requested. */
    public boolean q;
    /** The setup listener. */
    public Object r;
    public final b_2 client;

    public k_2(b_2 client, Object listener) {
        this.client = client;
        this.r = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
