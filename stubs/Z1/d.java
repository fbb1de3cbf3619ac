// Stand-in for Play services' ApiException: a failed call and its status.
package Z1;

import com.google.android.gms.common.api.Status;

public class d extends Exception {
    public final Status p;

    public d(Status status) {
        super(status.p + ": ");
        this.p = status;
    }
}
