// Stand-in for a Play services int-coded enum lookup: gives the 1-based code of a value.
package modes;

public final class ModeConverter {
    public static int toMode(int value) {
        return value + 1;
    }
}
