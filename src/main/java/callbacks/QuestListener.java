package callbacks;

/**
 * The screen showing daily quests (MainActivity.currentGameState); GameSession calls refresh when
 * a quest is set or completed.
 */
public interface QuestListener {
    void refresh();
}
