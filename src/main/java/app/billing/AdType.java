package app.billing;

/** The ad format the AdManager serves: AdMob video interstitial or plain interstitial. */
public enum AdType {
    ADMOB_VIT,
    ADMOB_IT
}
