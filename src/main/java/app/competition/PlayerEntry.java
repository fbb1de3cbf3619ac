package app.competition;

/** The local player's row in a team arena group list. */
public final class PlayerEntry {
    public final String name;
    /** True for the group leader; the row then gets the leader label. */
    public final boolean highlighted;

    public PlayerEntry(String name, boolean highlighted) {
        this.name = name;
        this.highlighted = highlighted;
    }
}
