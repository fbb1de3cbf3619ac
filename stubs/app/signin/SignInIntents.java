// Stand-in for Play services' sign-in intent helper: the intent opens the sign-in hub
// (SignInHubActivity), which signs in the one local account and returns it as its result.
package app.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInIntents {
    public static final Logger logger = new Logger();

    public static Intent createSignInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setClass(context, SignInHubActivity.class);
        return intent;
    }

    /** Play services' debug logger. */
    public static final class Logger {
        public void debug(String message, Object... args) {
            Log.d("GoogleSignInCommon", String.format(message, args));
        }
    }
}
