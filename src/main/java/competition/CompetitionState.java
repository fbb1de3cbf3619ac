package competition;

/** State of a team arena group, read from the wire as an index into STATES. */
public enum CompetitionState {
    INVALID,
    FORMING,
    SEARCHING,
    COMPETING,
    DONE;

    public static final CompetitionState[] STATES = values();
}
