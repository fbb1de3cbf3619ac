package app.adapter;

import app.ui2.LobbyFragment2;

/**
 * A group lobby member chosen on the lobby list, the target of app.ui.ActionClickListener mode
 * 11 (warn the member: GROUP_LOBBY_WARN, and the member leaves parent's list).
 */
public final class GroupLobbyItemListener {
    public final LobbyFragment2 parent;
    public final int playerId;
    /** Registered with the activity when the warning goes out, to hear the client's reply. */
    public final Object clientListener;

    public GroupLobbyItemListener(LobbyFragment2 parent, int playerId, Object clientListener) {
        this.parent = parent;
        this.playerId = playerId;
        this.clientListener = clientListener;
    }
}
