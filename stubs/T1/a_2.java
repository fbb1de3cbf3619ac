// Stand-in for Play services' Auth: the descriptor of the Google sign-in API (only its name is
// kept; a client built with it never reaches Play services).
package T1;

public final class a_2 {
    /** GOOGLE_SIGN_IN_API. */
    public static final Object a = "Auth.GOOGLE_SIGN_IN_API";
}
