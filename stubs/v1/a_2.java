// Stand-in for the Mobile Ads SDK's AdError (obfuscated v1.a_2).
package v1;

public class a_2 {
    public final int a;
    /** The message. */
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
