package game.quests;

import game.model.GameMode;

/**
 * A daily quest definition, known to client and server by id ("DQ" in the web API, the quest
 * id in the account update packet): what to do (kind), in which mode, how many (amount) and the
 * XP reward (value). Only the empty quest is defined in this tree.
 */
public enum BackgroundType {
    NONE(0, QuestType.NONE, GameMode.FFA, 0, 0);

    /** The empty quest under the names its callers use. */
    public static final BackgroundType EMPTY = NONE;
    public static final BackgroundType DEFAULT = NONE;

    public final int id;
    public final QuestType kind;
    /** Same as kind. */
    public final QuestType questType;
    public final GameMode mode;
    /** How many to reach. */
    public final int amount;
    /** Same as amount. */
    public final int target;
    /** XP reward. */
    public final int value;
    /** Same as value. */
    public final int reward;

    BackgroundType(int id, QuestType kind, GameMode mode, int amount, int value) {
        this.id = id;
        this.kind = this.questType = kind;
        this.mode = mode;
        this.amount = this.target = amount;
        this.value = this.reward = value;
    }

    /** The quest with this id; unknown ids give NONE. */
    public static BackgroundType fromId(int id) {
        for (BackgroundType t : values())
            if (t.id == id)
                return t;
        return NONE;
    }
}
