package arena;

/** Outcome reported with an arena state change; OK is a plain success. */
public enum JoinResult {
    OK
}
