package game.quests;

import game.model.GameMode;

/**
 * A daily quest definition, known to client and server by id ("DQ" in the web API, the quest
 * id in the account update packet): what to do (kind), in which mode, how many (amount) and the
 * XP reward (value). Ids from 1: each kind of QuestType in each game mode.
 */
public enum BackgroundType {
    NONE(0, QuestType.NONE, GameMode.FFA, 0, 0),
    REACH_RANK_FFA(1, QuestType.REACH_RANK, GameMode.FFA, 10, 1000),
    REACH_RANK_FFA_TIME(2, QuestType.REACH_RANK, GameMode.FFA_TIME, 10, 1000),
    REACH_RANK_TEAMS(3, QuestType.REACH_RANK, GameMode.TEAMS, 10, 1000),
    REACH_RANK_TEAMS_TIME(4, QuestType.REACH_RANK, GameMode.TEAMS_TIME, 10, 1000),
    REACH_RANK_CTF(5, QuestType.REACH_RANK, GameMode.CTF, 10, 1000),
    REACH_RANK_SURVIVAL(6, QuestType.REACH_RANK, GameMode.SURVIVAL, 10, 1000),
    REACH_RANK_SOCCER(7, QuestType.REACH_RANK, GameMode.SOCCER, 10, 1000),
    REACH_RANK_FFA_CLASSIC(8, QuestType.REACH_RANK, GameMode.FFA_CLASSIC, 10, 1000),
    REACH_RANK_DOMINATION(9, QuestType.REACH_RANK, GameMode.DOMINATION, 10, 1000),
    COLLECT_X_PLASMA_FFA(10, QuestType.COLLECT_X_PLASMA, GameMode.FFA, 20, 1000),
    COLLECT_X_PLASMA_FFA_TIME(11, QuestType.COLLECT_X_PLASMA, GameMode.FFA_TIME, 20, 1000),
    COLLECT_X_PLASMA_TEAMS(12, QuestType.COLLECT_X_PLASMA, GameMode.TEAMS, 20, 1000),
    COLLECT_X_PLASMA_TEAMS_TIME(13, QuestType.COLLECT_X_PLASMA, GameMode.TEAMS_TIME, 20, 1000),
    COLLECT_X_PLASMA_CTF(14, QuestType.COLLECT_X_PLASMA, GameMode.CTF, 20, 1000),
    COLLECT_X_PLASMA_SURVIVAL(15, QuestType.COLLECT_X_PLASMA, GameMode.SURVIVAL, 20, 1000),
    COLLECT_X_PLASMA_SOCCER(16, QuestType.COLLECT_X_PLASMA, GameMode.SOCCER, 20, 1000),
    COLLECT_X_PLASMA_FFA_CLASSIC(17, QuestType.COLLECT_X_PLASMA, GameMode.FFA_CLASSIC, 20, 1000),
    COLLECT_X_PLASMA_DOMINATION(18, QuestType.COLLECT_X_PLASMA, GameMode.DOMINATION, 20, 1000);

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
