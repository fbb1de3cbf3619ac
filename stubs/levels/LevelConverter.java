// Stand-in for a Play services int-coded enum lookup: gives the 1-based code of a value.
package levels;

public final class LevelConverter {
    public static int toLevel(int value) {
        return value + 1;
    }
}
