package arena;

/** Where the player stands in the arena queue. */
public enum ArenaState {
    INVALID,
    SEARCHING,
    VALIDATING,
    COMPETEING,
    DONE
}
