package game.model;

/**
 * Marks a listener in gameClient.messageListeners. GameClient casts each one to MainActivity and
 * posts server messages to its UI thread.
 */
public interface MessageListener {
}
