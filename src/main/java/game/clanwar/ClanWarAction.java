package game.clanwar;

/** The action byte of CLAN_WAR_CONTROL, sent as its ordinal; a bad byte reads as CREATE. */
public enum ClanWarAction {
    CREATE;

    public static final ClanWarAction[] VALUES = values();
}
