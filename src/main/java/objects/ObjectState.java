package objects;

/**
 * Kind of a polygon obstacle, carried in the low 3 bits of its byte in GAME_UPDATE. KILLED and
 * INVALID objects are always sent.
 */
public enum ObjectState {
    TRIANGLE,
    SQUARE,
    PENTAGON,
    HEXAGON,
    KILLED,
    INVALID;

    public static final ObjectState[] VALUES = values();

    /** The state for a wire code; codes with no state give INVALID. */
    public static ObjectState fromCode(byte code) {
        return code >= 0 && code < VALUES.length ? VALUES[code] : INVALID;
    }
}
