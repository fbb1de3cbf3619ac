/*
 * Starts a server connection from a dialog button, using the settings of the
 * ServerSelectFragment's activity. Action 0 queues to play and any other action queues to find a
 * group; all other arguments are identical. The server address comes from the chosen region, the
 * port from the fragment's nextPort, and the player limit from the game mode.
 */
package app.ui2;

import android.content.DialogInterface;

import game.model.GameLoop;
import game.model.QueueAction;

public final class JoinGameListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ServerSelectFragment fragment;

    public JoinGameListener(ServerSelectFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // A dialog button can fire after the fragment has detached, so nothing is sent
                // when activity is null.
                if (fragment.activity != null) {
                    // The arguments are, in order: the address for the region, a fresh nextPort
                    // value per click, the game mode, the queue action, and the maximum players
                    // from sizeForMode then maxPlayersFor. These are followed by -1, the login
                    // ticket, the desired status, the info text, the mayhem flag, the alias and
                    // the multiplayer avatar.
                    fragment.activity.gameClient.connectToServer(ServerSelectFragment.serverAddresses.get(fragment.activity.settings.region),
                            fragment.nextPort(),
                            fragment.activity.settings.gameMode,
                            QueueAction.PLAY,
                            GameLoop.maxPlayersFor(GameLoop.sizeForMode(fragment.activity.settings.gameMode)),
                            -1,
                            fragment.activity.settings.loginTicket,
                            fragment.activity.settings.desiredStatus,
                            fragment.buildInfoText(),
                            fragment.activity.settings.mayhem,
                            fragment.activity.settings.playerAlias,
                            fragment.activity.settings.multiPlayerAvatar);
                }
                return;
            default:
                // Same call as action 0 except for QueueAction.FIND_GROUP.
                if (fragment.activity != null) {
                    fragment.activity.gameClient.connectToServer(ServerSelectFragment.serverAddresses.get(fragment.activity.settings.region),
                            fragment.nextPort(),
                            fragment.activity.settings.gameMode,
                            QueueAction.FIND_GROUP,
                            GameLoop.maxPlayersFor(GameLoop.sizeForMode(fragment.activity.settings.gameMode)),
                            -1,
                            fragment.activity.settings.loginTicket,
                            fragment.activity.settings.desiredStatus,
                            fragment.buildInfoText(),
                            fragment.activity.settings.mayhem,
                            fragment.activity.settings.playerAlias,
                            fragment.activity.settings.multiPlayerAvatar);
                }
                return;
        }
    }
}
