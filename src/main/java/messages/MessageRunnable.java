package messages;

import app.ui2.CoinPurchaseFragment;

/**
 * UI-thread job after a web-API message; mode picks the owner. Mode 4: a CoinPurchaseFragment
 * whose purchase list could not be loaded shows the failure.
 */
public final class MessageRunnable implements Runnable {
    public final Object owner;
    public final int mode;

    public MessageRunnable(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 4) {
            CoinPurchaseFragment fragment = (CoinPurchaseFragment) owner;
            if (fragment.activity == null)
                return;
            fragment.loadFailed = true;
            fragment.reload();
        }
    }
}
