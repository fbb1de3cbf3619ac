package app.billing;

import game.model.TotalStats;

import java.util.HashSet;

/**
 * Cached single-player stats (GameSettings.stats), filled by GameSettings.loadStats: overall and
 * per-mode totals, and the avatars bought.
 */
public final class StatsCache {
    public HashSet purchasedAvatars;
    public TotalStats overallStats;
    public TotalStats ffaStats;
    public TotalStats ffaClassicStats;
    public TotalStats ffaTimeStats;
    public TotalStats teamsStats;
    public TotalStats teamsTimeStats;
    public TotalStats ctfStats;
    public TotalStats dominationStats;
    public TotalStats survivalStats;
    public TotalStats soccerStats;
}
