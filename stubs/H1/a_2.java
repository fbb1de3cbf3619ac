// Stand-in for the Mobile Ads SDK's InterstitialAd (obfuscated H1.a_2). No ad SDK is part of this
// build, so none is ever loaded.
package H1;

public abstract class a_2 {
}
