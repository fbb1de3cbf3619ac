/*
 * Seventeen server states, from LOADING and OFFLINE through the per-mode game states; STATES
 * caches values() for ordinal lookup.
 */
package game.model;

public enum ServerState{
    LOADING,
    UNKNOWN,
    OFFLINE,
    ONLINE_UNKNOWN,
    FFA_GAME,
    FFA_CLASSIC_GAME,
    FFA_TIME_GAME,
    TEAM_GAME,
    TEAM_TIME_GAME,
    CTF_GAME,
    SURVIVAL_GAME,
    CHAT_LOBBY,
    SOCCER_GAME,
    CLAN_WAR,
    ARENA,
    DOMINATION_GAME,
    TEAM_ARENA;

    public static final ServerState[] STATES = values();

    private ServerState(){

    }
}
