// Stand-in for Play Billing's AccountIdentifiers.
package C0;

public final class a_2 {
    /** The obfuscated account id. */
    public final String b;

    public a_2(String obfuscatedAccountId) {
        this.b = obfuscatedAccountId;
    }
}
