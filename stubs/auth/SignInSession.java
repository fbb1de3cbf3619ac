// Stand-in for Play services' GoogleSignInClient. Play services are not available here: the
// client reports implementation mode 2 (no implementation), so its sign-in intent only fails.
package auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.api.ApiClient;
import app.api.ApiSettings;

public final class SignInSession extends ApiClient {
    public final GoogleSignInOptions options;

    public SignInSession(Context context, Object api, GoogleSignInOptions options, ApiSettings settings) {
        super(context, api, options, settings);
        this.options = options;
    }

    /** 2 no implementation, 3 fallback (AppAuth), 4 Play services. */
    public int getMode() {
        return 2;
    }

    /** signOut: nobody is signed in, so there is nothing to do. */
    public void reset() {
    }

    /** revokeAccess: no access was ever granted. */
    public void clearCredentials() {
    }
}
