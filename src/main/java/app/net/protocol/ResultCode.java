/*
 * Lists twenty reply outcomes. Parsers turn a wire number into a constant through VALUES, and
 * buildJoinError writes ordinals, so reordering the constants changes what each code means.
 */
package app.net.protocol;

public enum ResultCode {
    SUCCESS,
    NAME_TAKEN,
    NAME_INVALID,
    FULL,
    GAME_NOT_FOUND,
    FRIEND_NOT_FOUND,
    UNKNOWN_ERROR,
    DIED_THIS_ROUND,
    CLAN_WAR_NOT_FOUND,
    CLAN_NOT_FOUND,
    ACCOUNT_NOT_FOUND,
    LACK_PERMISSION,
    REQUEST_TIMED_OUT,
    YOU_ARE_SPECTATING,
    PLEASE_WAIT,
    IS_ARENA,
    ACCOUNT_IN_USE,
    UPDATE_AVAILABLE,
    INVALID_TOKEN,
    BANNED;

    /**
     * Cached once because values() returns a new array on every call.
     */
    public static final ResultCode[] VALUES = values();

    ResultCode() {
    }
}
