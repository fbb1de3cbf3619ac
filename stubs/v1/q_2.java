// Stand-in for the Mobile Ads SDK's FullScreenContentCallback (obfuscated v1.q_2).
package v1;

public abstract class q_2 {
    /** onAdDismissedFullScreenContent. */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent. */
    public void c(a_2 error) {
    }

    /** onAdShowedFullScreenContent. */
    public void e() {
    }
}
