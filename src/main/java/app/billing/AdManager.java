package app.billing;

import android.content.Context;

import java.util.logging.Level;

import logging.AppLog;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The game's interstitial ads, shown in a running game once per interval. No ad SDK is part of
 * this build, so ads are not available: nothing ever loads, no ad is shown and no reward is
 * granted. adsRemoved records the remove-ads purchase as the server reports it.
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

    /** Sets up the ad service, then loads an ad if loadAd. */
    public synchronized void init(Context context, boolean loadAd) {
        initialized = true;
        AppLog.log(Level.INFO, "AdManager: no ad service in this build; ads are not available");
        if (loadAd)
            load(context);
    }

    /** Whether an ad is loaded and can be shown. */
    public synchronized boolean isLoaded(Context context) {
        return interstitialAd != null;
    }

    /** Requests an ad; with no ad service none arrives. */
    public synchronized void load(Context context) {
    }

    /** Shows the loaded ad; returns whether it grants a reward. Nothing is loaded, so false. */
    public synchronized boolean consume(Context context) {
        return false;
    }
}
