package game.clanwar;

import game.model.Size;

/** One clan war from CLAN_WAR_LIST_RESULT (EntryListPacket), shown by ClanWarAdapter. */
public final class ClanWarEntry {
    public String name;
    public int id;
    public int level;
    public GameState state;
    public Size size;
    public boolean flag;
    public ClanWarMode scope;
    public boolean secondaryFlag;
    /** Players per side, from the size: 3, 5, 8 or 10. */
    public int participantLimit;
    /**
     * The two counts of the war's CLAN_WAR state update (GameStatePacket index and state; for the
     * war this client is in, GameClient keeps them as playerCount and spectatorCount).
     */
    public int customValue, status;
}
