// Stand-in for the Facebook mediation adapter's native ad listener.
package fbads;

import aderrors.AdFailure;

public interface NativeMapperListener {
    void onAdClicked();

    void onAdFailedToShow(AdFailure error);
}
