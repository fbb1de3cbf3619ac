package app.paging;

/**
 * Callback for one page of a web-API list; mode picks the list and the owner's type. Modes, as
 * the callers build them: 11 LobbyScreen (friends, 100 from the offset), 12 GameBrowserFragment
 * (the rank list, 100 from the offset).
 */
public final class PageCallback {
    public final Object owner;
    public final int mode;

    public PageCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }
}
