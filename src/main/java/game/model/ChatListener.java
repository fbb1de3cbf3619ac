package game.model;

/**
 * Receives chat messages from GameClient (registered in gameClient.clanListeners) and, through
 * MainActivity.currentListener, from the activity. Returns true when the message was shown.
 */
public interface ChatListener {
    boolean onChatMessage(String message, int senderId, int recipientId);
}
