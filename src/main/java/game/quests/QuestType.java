package game.quests;

/** What a daily quest counts; ordinal 0 means no quest (UiStrings.getEffectLabel gives null). */
public enum QuestType {
    NONE,
    REACH_RANK,
    COLLECT_X_PLASMA
}
