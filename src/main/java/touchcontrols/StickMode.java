/*
 * JoystickController switches on these ordinals, so their order matters.
 */
package touchcontrols;

public enum StickMode
{
    NORMAL,
    RELATIVE,
    TILT;

    public static final StickMode[] ALL_MODES = StickMode.values();
}
