// Stand-in for Play services' GoogleSignInAccount. Sign-in is not available here, so no account
// is ever made; only the fields that the app reads exist.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    /** The ID token. */
    public String r;
    /** The profile photo URL. */
    public Uri u;
}
