// Stand-in for the Facebook SDK's WebDialog.OnCompleteListener.
package com.facebook.internal;

import android.os.Bundle;

import com.facebook.q_2;

public interface J_2 {
    /** The dialog's values, or the error it ended with. */
    void a(Bundle values, q_2 error);
}
