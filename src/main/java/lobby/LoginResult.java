package lobby;

/**
 * Result of GROUP_LOBBY_CREATE_REQUEST, read as an int ordinal (LoginResponse); an unknown one
 * reads as UNKNOWN_ERROR. GameClient shows NAME_INVALID for both name refusals.
 */
public enum LoginResult {
    SUCCESS,
    NAME_TAKEN,
    NAME_INVALID,
    NAME_RESERVED,
    UNKNOWN_ERROR;

    public static final LoginResult[] VALUES = values();
}
