/*
 * Receives interstitial ad events. In mode 0 it keeps the owning AdManager's state in step: it
 * stamps the time of the last ad in milliseconds, and after a show or a failed show it drops the
 * stored interstitial and starts a new load with the Item's context. In mode 1, a() and e()
 * forward to the listener instead.
 */
package app.billing;

import logging.AppLog;

import app.ui2.ToastNotifier;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.qt;

import software.torrozo.rebellious.application.MainActivity;

/**
 * mode 0 wraps an Item and updates its AdManager's interstitial state. mode 1 forwards to the
 * listener. The adapter argument is not kept.
 */
public final class InterstitialAdCallback extends v1.q_2 {

    public final int mode;
    public final Object target;

    public InterstitialAdCallback(Item ad) {
        mode = 0;
        target = ad;
    }

    public InterstitialAdCallback(AbstractAdViewAdapter adapter, I1.q_2 listener) {
        mode = 1;
        target = listener;
    }

    @Override
    public final void a() {
        Object var = target;
        switch (mode) {
            case 0:
                AppLog.log(java.util.logging.Level.INFO, "AdManager InterstitialAd onInterstitialDismissed");
                Item ad = (Item) var;
                AdManager pickup = ad.manager;
                // Dividing nanoTime by 1,000,000 gives milliseconds on a monotonic clock, so
                // 5,000,000,000 ns becomes 5000. The value is comparable only with other
                // nanoTime-based readings, not with wall-clock time.
                pickup.lastAdTimeMillis = System.nanoTime() / 1000000L;
                MainActivity activity = (MainActivity) ad.manager.host;
                activity.runOnUiThread(
                        new ToastNotifier(activity, 3));
                return;

            default:
                ((qt) (I1.q_2) var).f();
        }
    }

    @Override
    public void c(v1.a_2 error) {
        // Only mode 0 reacts to a failed show; mode 1 has no branch here.
        switch (mode) {
            case 0:
                AppLog.log(java.util.logging.Level.SEVERE,
                        "AdManager InterstitialAd onAdFailedToShowFullScreenContent: " + error.b);
                Item ad = (Item) target;
                AdManager pickup = ad.manager;
                H1.a_2 oldInterstitialAd = pickup.interstitialAd;
                // Clearing interstitialAd before calling load keeps the failed ad from being used
                // again, and a new one is requested with the Item's context.
                pickup.interstitialAd = null;
                pickup.load(ad.context);
        }
    }

    @Override
    public final void e() {
        Object var = target;
        switch (mode) {
            case 0:
                AppLog.log(java.util.logging.Level.INFO, "AdManager InterstitialAd onAdShowedFullScreenContent");
                Item ad = (Item) var;
                AdManager pickup = ad.manager;
                // The time is stamped when an ad shows as well as when it is dismissed. The shown
                // ad is then dropped, and a replacement load begins right away.
                pickup.lastAdTimeMillis = System.nanoTime() / 1000000L;
                ad.manager.interstitialAd = null;
                ad.manager.load(ad.context);
                break;

            default:
                ((qt) (I1.q_2) var).p();
        }
    }
}
