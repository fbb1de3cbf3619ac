package app.callbacks;

/**
 * One callback class for several replies; mode picks the reply and the owner's type. Modes, as
 * the callers build them: 3 PayloadHandler (the ad network logger's response body; owner: the
 * body bytes), 9 AccountFragment (the Facebook login button's result), 10 ArenaTeamPurchaseFragment
 * (the GetArenaTeamPurchaseInfo reply), 11 LobbyScreen (clan invites), 12 GameBrowserFragment
 * (top players), 13 TeamArenaFragment (the team list).
 */
public final class LoginCallback {
    public final Object owner;
    public final int mode;

    public LoginCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }
}
