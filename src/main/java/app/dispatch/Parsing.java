package app.dispatch;

/**
 * Reads the "Relationship" of a GetFriends entry (Dispatcher state 11) into the code kept in
 * GameListing.version and the chat log's LogBuffer.level: 1 none (both classes' default),
 * 2 a request from that player waiting for an answer (LogBuffer: counts as active, dropped by
 * removeEntry(-1)), 3 a request sent to that player, 4 friends (ClanFragment2.onFriendsLoaded).
 */
public final class Parsing {
    /**
     * The names by code, upper case as ClanRole is sent; the web stand-in's GetFriends reply
     * (stubs/host/web-replies.json) uses them.
     */
    static final String[] RELATIONSHIPS = {"INVALID", "NONE", "REQUEST_RECEIVED", "REQUEST_SENT", "FRIEND"};

    /** A number is taken as the code itself; an unknown name counts as none (1). */
    public static int relationship(String value) {
        for (int code = 0; code < RELATIONSHIPS.length; code++) {
            if (RELATIONSHIPS[code].equalsIgnoreCase(value))
                return code;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
