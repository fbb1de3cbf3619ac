package game.clanwar;

/**
 * Clan war mode (settings "cwMode"), also the filter of the clan war list; sent as its ordinal
 * (ClanWarControlPacket, EntryListPacket). GameSettingsFragment2 maps ordinals 0, 1, 4, 5, 6
 * and 9 to spinner positions, so the reserved slots keep those ordinals in place.
 */
public enum ClanWarMode {
    ALL,
    FFA_TIME,
    RESERVED_2,
    RESERVED_3,
    CTF,
    SURVIVAL,
    SOCCER,
    RESERVED_7,
    RESERVED_8,
    DOMINATION;

    public static final ClanWarMode[] VALUES = values();
}
