/*
 * Screen halves; JoystickController relies on LEFT being ordinal 0.
 */
package touchcontrols;

public enum Side
{
    LEFT,
    RIGHT;

    public static final Side[] ALL_SIDES = Side.values();
}
