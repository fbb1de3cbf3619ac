// Stand-in for Play services' SignInHubActivity. Sign-in is not available here: it finishes at
// once with RESULT_CANCELED and no data, which the caller reads as a cancelled sign-in.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
