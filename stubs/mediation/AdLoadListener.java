// Stand-in for the Mobile Ads SDK's mediation load listener.
package mediation;

import aderrors.AdFailure;

public interface AdLoadListener {
    void onAdLoadFailed(AdFailure error);
}
