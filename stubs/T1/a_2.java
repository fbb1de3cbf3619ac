// Stand-in for Play services' Auth: the descriptor of the Google sign-in API.
package T1;

import app.builder.ClientBuilder;
import app.client.ClientKey;

import com.google.android.gms.internal.measurement.g1_2;

public final class a_2 {
    /** GOOGLE_SIGN_IN_API. */
    public static final g1_2 a = new g1_2("Auth.GOOGLE_SIGN_IN_API", new ClientBuilder(0), new ClientKey(0), 8);
}
