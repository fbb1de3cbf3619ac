// Stand-in for the Facebook SDK's LoginButton: a plain button. The SDK is off here, so setting it
// up throws (as the real one does before sdkInitialize) and callers fall back to no button.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.internal.h_2;
import com.facebook.internal.i_2;

public final class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        i_2.k();
    }

    /** registerCallback. */
    public void k(h_2 callbackManager, Object callback) {
        i_2.k();
    }
}
