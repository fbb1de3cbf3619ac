package game.model;

/**
 * Marks a listener in gameClient.uiListeners. GameClient casts each one to MainActivity and calls
 * showAlertOnUi with a request's result.
 */
public interface UiListener {
}
