package messages;

import app.billing.GameListener;
import game.model.ClanRole;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The activity's message queue (MainActivity.messageQueue): web-API replies report errors,
 * notices, sign-in and clan changes here, and each call is passed at once to every registered
 * listener. Replies arrive in onPostExecute, on the UI thread, so listeners may touch their views.
 */
public final class ClanLog {
    public ConcurrentLinkedQueue<GameListener> listeners = new ConcurrentLinkedQueue<>();

    public void addListener(GameListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GameListener listener) {
        listeners.remove(listener);
    }

    /** Same as {@link #addListener}. */
    public void register(GameListener listener) {
        listeners.add(listener);
    }

    /** Same as {@link #removeListener}. */
    public void unregister(GameListener listener) {
        listeners.remove(listener);
    }

    /**
     * A message with its detail (the server's Error text with null, or a sign-in failure with
     * AccountApi.lastTicket); important asks listeners to show it until the user dismisses it.
     */
    public void showError(String message, String detail, boolean important) {
        for (GameListener listener : listeners)
            listener.onMessage(message, detail, important);
    }

    /** Same as {@link #showError}. */
    public void showAlert(String message, String detail, boolean important) {
        showError(message, detail, important);
    }

    /** A failure line, e.g. "Unknown Error." or "Failed to request purchases: " + reason. */
    public void showToast(String message) {
        for (GameListener listener : listeners)
            listener.onError(message);
    }

    /** Same as {@link #showToast}. */
    public void showMessage(String message) {
        showToast(message);
    }

    /** A success line, e.g. the message_success string. */
    public void showNotice(String message) {
        for (GameListener listener : listeners)
            listener.onNotice(message);
    }

    /** Sign-in finished: signedIn tells whether it succeeded. */
    public void setLoading(boolean signedIn) {
        for (GameListener listener : listeners)
            listener.onSignedInChanged(signedIn);
    }

    /** The player's clan membership was dropped (settings.clanName is already null). */
    public void refreshClan() {
        for (GameListener listener : listeners)
            listener.onReset();
    }

    /**
     * The clan's settings as the server sent them. clanName is already stored in settings, so
     * listeners get the rest.
     */
    public void updateClanInfo(String clanName, String motd, boolean isPublic, ClanRole role, int minLevelToJoin, ClanRole minRoleToStartClanWar) {
        for (GameListener listener : listeners)
            listener.onLobbyUpdate(motd, isPublic, role, minLevelToJoin, minRoleToStartClanWar);
    }
}
