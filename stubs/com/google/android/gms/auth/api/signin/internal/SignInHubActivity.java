// Stand-in for Play services' SignInHubActivity: signs in one local account at once and finishes
// with RESULT_OK and that account (extra "googleSignInAccount"), which the caller sends on to the
// game's web API (GoogleLogin, answered by the web stand-in).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInHubActivity extends Activity {
    /** The local account's ID token and profile photo. */
    public static final String ID_TOKEN = "local-account-id-token";
    public static final String PHOTO_URL = "https://127.0.0.1/local-account.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", new GoogleSignInAccount(ID_TOKEN, Uri.parse(PHOTO_URL)));
        setResult(RESULT_OK, result);
        finish();
    }
}
