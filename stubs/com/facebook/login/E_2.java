// Stand-in for the Facebook SDK's LoginMethodHandler (never made here, as the SDK is off): a
// login step's reply handlers, which do nothing.
package com.facebook.login;

import android.os.Bundle;

public abstract class E_2 {
    /** Checks the reply's values. */
    public void j(q_2 request, Bundle values) {
    }

    /** handleResultOk. */
    public void q(q_2 request, Bundle extras) {
    }

    /** handleResultError. */
    public void p(q_2 request, String error, String errorMessage, String errorCode) {
    }

    /** onComplete: the values, or the error. */
    public void r(q_2 request, Bundle values, com.facebook.q_2 error) {
    }
}
