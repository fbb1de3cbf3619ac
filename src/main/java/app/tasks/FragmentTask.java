package app.tasks;

import app.ui2.CoinPurchaseFragment;
import app.ui2.DailyQuestFragment;
import app.ui2.RemoveAdsFragment;

/**
 * A screen's job on the UI thread after a callback from another thread; mode picks the screen:
 * 4 CoinPurchaseFragment could not load its purchases, 5 RemoveAdsFragment lost its inventory
 * request (both show the failure), 13 DailyQuestFragment's quest changed (it is read and
 * requested again). A detached screen is skipped.
 */
public final class FragmentTask implements Runnable {
    public final Object owner;
    public final int mode;

    public FragmentTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                CoinPurchaseFragment fragment = (CoinPurchaseFragment) owner;
                if (fragment.activity != null) {
                    fragment.loadFailed = true;
                    fragment.reload();
                }
                break;
            }
            case 5: {
                RemoveAdsFragment fragment = (RemoveAdsFragment) owner;
                if (fragment.activity != null) {
                    fragment.pendingRefresh = true;
                    fragment.reload();
                }
                break;
            }
            default: {
                DailyQuestFragment fragment = (DailyQuestFragment) owner;
                if (fragment.activity != null)
                    fragment.A0();
                break;
            }
        }
    }
}
