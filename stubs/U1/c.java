// Stand-in for Play services' GoogleSignInResult: a status and, on success, the account.
package U1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class c {
    public final Status p;
    public final GoogleSignInAccount q;

    public c(GoogleSignInAccount account, Status status) {
        this.q = account;
        this.p = status;
    }
}
