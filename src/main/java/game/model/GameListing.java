/*
 * Mutable listing record for a game server, covering name, description, player count, state,
 * region, mode, port and several flags. Its defaults include LOADING, PUBLIC, US_EAST and port -1.
 * toString returns name2, which stays null until assigned.
 */
package game.model;

import java.util.Date;

public final class GameListing{
    public String name2;
    

    public String description = "";

    public int players;

    public ClanRole status = ClanRole.INVALID;

    public long lastSeen = 0;
    public int version = 1;

    public ServerState state = ServerState.LOADING;
    public Visibility visibility = Visibility.PUBLIC;
    public Region region = Region.US_EAST;
    public GameTheme mode = GameTheme.INVALID;

    public short port = -1;

    public boolean locked = false;
    public boolean valid;

    public Date startedAt = null;

    public boolean ranked = false;
    public boolean hidden = false;

    @Override
    public final String toString(){
        return name2;
    }
}
