// Stand-in for Play services' GoogleSignInOptions: the options a sign-in client is built with.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.SignInOptions;

public class GoogleSignInOptions extends SignInOptions {
    /** The "openid" scope, added when an ID token is requested. */
    public static final Scope A = new Scope("openid");
    /** The games-lite scope, dropped when the full games scope is asked for. */
    public static final Scope B = new Scope("https://www.googleapis.com/auth/games_lite");
    /** The games scope. */
    public static final Scope C = new Scope("https://www.googleapis.com/auth/games");
    /** DEFAULT_SIGN_IN: ID and basic profile. */
    public static final GoogleSignInOptions z;

    static {
        ArrayList<Scope> scopes = new ArrayList<>();
        scopes.add(A);
        scopes.add(new Scope("profile"));
        z = new GoogleSignInOptions(3, scopes, null, true, false, false, null, null, new HashMap<>(), null);
    }

    public final ArrayList<Scope> q;
    public final Account r;
    /** Whether a server auth code is requested. */
    public final boolean t;
    /** Whether the auth code is forced for a refresh token. */
    public final boolean u;
    /** The server client id, or null. */
    public final String v;
    /** The hosted domain, or null. */
    public final String w;
    /** The option extensions. */
    public final ArrayList<Object> x;
    /** The log session id, or null. */
    public final String y;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap extensions, String logSessionId) {
        this.q = new ArrayList<Scope>(scopes);
        this.r = account;
        this.t = serverAuthCodeRequested;
        this.u = forceCodeForRefreshToken;
        this.v = serverClientId;
        this.w = hostedDomain;
        this.x = new ArrayList<Object>(extensions.values());
        this.y = logSessionId;
    }

    /** The extensions as a map by position, as the constructor takes them. */
    public static HashMap l(ArrayList extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        if (extensions != null) {
            for (int i = 0; i < extensions.size(); i++)
                map.put(i, extensions.get(i));
        }
        return map;
    }
}
