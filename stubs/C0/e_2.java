// Stand-in for Play Billing's ConsumeParams.
package C0;

public final class e_2 {
    /** The purchase token. */
    public String q;

    public e_2(int unused) {
    }
}
