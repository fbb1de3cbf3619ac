package app.billing;

import android.content.Context;

import software.torrozo.rebellious.application.MainActivity;

/**
 * The game's interstitial ads, shown in a running game once per interval, through the ads
 * stand-ins (AdServices, H1.a_2): no ad SDK is part of this build, so nothing ever loads, no ad is
 * shown and no reward is granted. adsRemoved records the remove-ads purchase as the server reports it.
 */
public final class AdManager {
    public final MainActivity host;
    public boolean adsRemoved;
    public AdType adType = AdType.ADMOB_IT;
    /** init has run. */
    public boolean initialized;
    /** The loaded ad waiting to be shown (an InterstitialAd); always null here. */
    public H1.a_2 interstitialAd;
    /** When the last ad closed, or the app started, in ms of System.nanoTime. */
    public long lastAdTimeMillis;
    /** Least time between two ads in a game, before the zoom shortens it. */
    public int intervalMs = 60000;

    public AdManager(MainActivity host, R2.e_2 helper) {
        this.host = host;
    }

    /** Sets up the ad service (the ads stand-in's, which has no adapters), then loads an ad if loadAd. */
    public synchronized void init(Context context, boolean loadAd) {
        initialized = true;
        app.ads.AdServices.INSTANCE.initialize(context, AdStatusLogger::logInitStatus);
        if (loadAd)
            load(context);
    }

    /** Whether an ad is loaded and can be shown. */
    public synchronized boolean isLoaded(Context context) {
        return interstitialAd != null;
    }

    /** Requests an interstitial from the ads stand-in; it loads none, so interstitialAd stays null. */
    public synchronized void load(Context context) {
        H1.a_2.load(context, new Item(this, context));
    }

    /** Shows the loaded ad; returns whether it grants a reward. Nothing is loaded, so false. */
    public synchronized boolean consume(Context context) {
        return false;
    }
}
