// Stand-in for the Facebook SDK's AccessTokenManager. Nobody logs in to Facebook here, so there is
// never a current token.
package com.facebook;

public final class e_2 {
    /** The companion: getInstance. */
    public static final Companion f = new Companion();
    private static final e_2 instance = new e_2();
    /** The current access token, or null. */
    public AccessToken c;

    public static final class Companion {
        /** getInstance. */
        public e_2 w() {
            return instance;
        }
    }
}
