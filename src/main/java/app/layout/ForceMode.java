/*
 * Defines three shape constraints as constants, with no data or behavior beyond them.
 */
package app.layout;

public enum ForceMode {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE;

    private ForceMode() {
    }
}
