// Stand-in for an obfuscated library helper that MainActivity calls when it pauses while device
// discovery is on. What it stopped is not known; here it does nothing.
package i2;

public final class a_2 {
    public static void b() {
    }
}
