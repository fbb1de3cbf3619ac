package app.competition;

import game.arena.ArenaSize;

/** Another member's row in a team arena group list (ItemAdapter), from the group update. */
public final class MemberEntry {
    public final int id;
    public final String name;
    /** The team size the member queued for. */
    public final ArenaSize role;
    /** True for the group leader; the row then gets the leader label. */
    public final boolean highlighted;

    public MemberEntry(int id, String name, ArenaSize role, boolean highlighted) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.highlighted = highlighted;
    }
}
