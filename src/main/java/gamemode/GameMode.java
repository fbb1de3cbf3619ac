package gamemode;

/**
 * Which list the lobby screen shows (MainActivity.currentGameType). Sent as its ordinal in
 * GROUP_LOBBY_LIST_REQUEST, GROUP_LOBBY_WARN and GROUP_LOBBY_CREATE_REQUEST, so only append.
 */
public enum GameMode {
    PUBLIC_GAME,
    PRIVATE_GAME,
    CHAT,
    FRIENDS,
    CLAN_INVITES,
    CLAN_MEMBERS,
    CLAN_WAR,
    ARENA
}
