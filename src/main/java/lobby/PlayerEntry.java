/*
 * Plain mutable record with public fields and no checks; unset fields keep Java defaults, null or
 * zero.
 */
package lobby;

import game.model.GameMode;
import game.model.Size;

/** One group lobby from GROUP_LOBBY_LIST_RESULT. */
public final class PlayerEntry {
    public int id;
    public String name;
    public int level;
    public int rank;
    public GameMode mode;
    public Size size;
    public boolean flag;
}
