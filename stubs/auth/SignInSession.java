// Stand-in for Play services' GoogleSignInClient. The client reports implementation mode 4 (Play
// services), so its sign-in intent opens the sign-in hub stand-in, which signs in one local account.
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
        return 4;
    }

    /** signOut: the local account keeps no session here, so there is nothing to do. */
    public void reset() {
    }

    /** revokeAccess: no access is kept, so there is nothing to revoke. */
    public void clearCredentials() {
    }
}
