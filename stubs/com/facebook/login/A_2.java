// Stand-in for the Facebook SDK's LoginManager. Nobody is logged in to Facebook here.
package com.facebook.login;

public final class A_2 {
    /** The companion: getInstance. */
    public static final Companion j = new Companion();
    private static final A_2 instance = new A_2();

    /** logOut: nothing to log out. */
    public void d() {
    }

    public static final class Companion {
        /** getInstance. */
        public A_2 c() {
            return instance;
        }
    }
}
