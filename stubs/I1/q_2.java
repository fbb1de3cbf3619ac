// Stand-in for the Mobile Ads SDK's MediationInterstitialListener (obfuscated I1.q_2).
package I1;

public interface q_2 {
}
