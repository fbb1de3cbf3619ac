// Stand-in for the Facebook SDK's DeviceAuthDialog (never made here, as the SDK is off).
package com.facebook.login;

import android.app.Dialog;
import android.view.View;

public final class j_2 {
    public Dialog t0;
    /** The pending request. */
    public q_2 I0;

    /** initializeContentView: no view without the SDK. */
    public View T0(boolean smartLogin) {
        return null;
    }

    /** startLogin: nothing to start. */
    public void a1(q_2 request) {
    }
}
