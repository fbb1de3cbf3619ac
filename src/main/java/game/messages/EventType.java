/*
 * Lists the event types; each message's write sends its constant's ordinal as the first byte, so a
 * constant's position is its code on the stream (UNKNOWN is 0, DETONATION is 31) and reordering or
 * inserting constants changes it.
 */
package game.messages;

public enum EventType {
    UNKNOWN,
    PLAYER_DEATH,
    TIMER_WARNING,
    CTF_SCORE,
    CTF_FLAG_RETURNED,
    CTF_FLAG_STOLEN,
    CTF_FLAG_DROPPED,
    ACHIEVEMENT_EARNED,
    XP_GAINED,
    XP_SET,
    DQ_SET,
    DQ_COMPLETED,
    DQ_PROGRESS,
    EAT_SPECIAL_OBJECTS,
    SO_SET,
    LEVEL_UP,
    ARENA_RANK_ACHIEVED,
    DOM_CP_LOST,
    DOM_CP_GAINED,
    DOM_SCORED,
    CTF_GAINED,
    GAME_OVER,
    BLOB_STATUS,
    TELEPORT,
    SHOOT,
    BH_RESET,
    FLAG_RESET,
    IO_RESET,
    PU_RESET,
    PLAYER_RESET,
    PLAYER_KILLED_BY_ME,
    DETONATION,
    DAMAGE_TAKEN,
    RANK_CHANGE,
    IO_KILLED_BY_ME;

    private EventType() {
    }
}
