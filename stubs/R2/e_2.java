// Stand-in for a merged Play services / ads class; kind picks the role: 2 the billing client's
// pending-purchases parameters, 19 the ad manager's helper, 21 the API exception mapper of a
// sign-in client's settings. None of the roles is used beyond being passed on.
package R2;

public final class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
