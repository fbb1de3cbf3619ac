package arena;

/** The status row on top of an arena list while the player is queued (ListRefreshTask). */
public final class ArenaItem {
    public final int count;
    public final ArenaMode mode;
    public final String label;
    public final boolean connected;

    public ArenaItem(int count, ArenaMode mode, String label, boolean connected) {
        this.count = count;
        this.mode = mode;
        this.label = label;
        this.connected = connected;
    }
}
