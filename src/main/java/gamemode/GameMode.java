package gamemode;

/**
 * Which list the lobby screen shows (MainActivity.currentGameType), also the kind of a group
 * lobby. Sent as its ordinal in GROUP_LOBBY_LIST_REQUEST, GROUP_LOBBY_WARN and
 * GROUP_LOBBY_CREATE_REQUEST and read back by index, so only append; INVALID stands for an
 * index with no kind.
 */
public enum GameMode {
    PUBLIC_GAME,
    PRIVATE_GAME,
    CHAT,
    FRIENDS,
    CLAN_INVITES,
    CLAN_MEMBERS,
    CLAN_WAR,
    ARENA,
    INVALID;

    public static final GameMode[] MODES = values();
    public static final GameMode[] TYPES = MODES;
}
