/*
 * Turns a player-stats JSON reply into a TotalStats object and hands it to a GameListener. The
 * mode picks one of two parsers. Mode 0 also reads purchased avatars, the skin-map flag and two
 * multiplier fields, and it reads the damage totals as doubles. Any other mode reads damage as
 * longs and passes no avatars. Both parsers read almost every field with throwing getters, so one
 * missing or mistyped field abandons the whole reply. On success the listener receives
 * onRoomUpdate and the method returns; a null reply or any parse failure ends instead in onMessage
 * with a fixed text.
 */
package app.billing;

import game.model.Avatar;
import game.model.GameMode;
import game.model.TotalStats;
import game.model.Upgrade;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.AppLog;

public final class StatsResponseHandler implements JsonCallback {

    public final AccountApi server;
    public final GameMode account;
    public final GameListener listener;
    /**
     * 0 selects the full parser; every other value goes to the default branch.
     */
    public final int mode;

    public StatsResponseHandler(AccountApi server, GameMode account, GameListener listener, int mode) {
        this.mode = mode;
        this.server = server;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject json) {
        switch (mode) {
            case 0:
                if (json != null) {
                    TotalStats stats = new TotalStats();

                    try {
                        // The account name is not stored in stats; it reaches the listener as a
                        // separate argument.
                        String username = json.getString("AccountName");

                        // The clan name, not the account name, becomes stats.name.
                        String clanName = json.getString("ClanName");
                        stats.name = clanName;
                        stats.mode = account;

                        int trianglesDestroyed = json.getInt("trianglesDestroyed");
                        stats.trianglesDestroyed = trianglesDestroyed;

                        int squaresDestroyed = json.getInt("squaresDestroyed");
                        stats.squaresDestroyed = squaresDestroyed;

                        int pentagonsDestroyed = json.getInt("pentagonsDestroyed");
                        stats.pentagonsDestroyed = pentagonsDestroyed;

                        int hexagonsDestroyed = json.getInt("hexagonsDestroyed");
                        stats.hexagonsDestroyed = hexagonsDestroyed;

                        int playersKilled = json.getInt("playersKilled");
                        stats.kills = playersKilled;

                        // Read as long, then cast to int, so values above Integer.MAX_VALUE wrap.
                        // For example, 3,000,000,000 becomes -1,294,967,296.
                        long shotsFired = json.getLong("shotsFired");
                        stats.shotsFired = (int) shotsFired;

                        // The cast truncates toward zero, so 12.9 is stored as 12 and -0.5 as 0.
                        double damageDealt = json.getDouble("damageDealt");
                        stats.damageDealt = (int) damageDealt;

                        double damageTaken = json.getDouble("damageTaken");
                        stats.damageTaken = (int) damageTaken;

                        // Healing keeps its double value with no cast, unlike the two damage
                        // totals above.
                        double damageHealed = json.getDouble("damageHealed");
                        stats.damageHealed = damageHealed;

                        int highestScore = json.getInt("HighestScore");
                        stats.highestScore = highestScore;

                        int timesRestarted = json.getInt("TimesRestarted");
                        stats.respawns = timesRestarted;

                        // The full long is kept, with no narrowing cast.
                        long longestLifeMS = json.getLong("LongestLifeMS");
                        stats.longestDuration = longestLifeMS;

                        int gamesWon = json.getInt("GamesWon");
                        stats.wins = gamesWon;

                        int arenasWon = json.getInt("ArenasWon");
                        stats.arenasWon = arenasWon;

                        int cwsWon = json.getInt("CWsWon");
                        stats.cwsWon = cwsWon;

                        // The int copy wraps above Integer.MAX_VALUE, while totalTime keeps the
                        // full long value.
                        long xp = json.getLong("XP");
                        stats.xpGained = (int) xp;
                        // The level bars (GameModeFragment, ClanFragment2) read the XP as totalTime.
                        stats.totalTime = xp;

                        int timesTeleported = json.getInt("TimesTeleported");
                        stats.timesTeleported = timesTeleported;

                        int powerupsUsed = json.getInt("PowerupsUsed");
                        stats.powerUpsUsed = powerupsUsed;

                        int coinsCollected = json.getInt("CoinsCollected");
                        stats.coinsGained = coinsCollected;

                        // Error is optional; if absent or JSON null it is null. It is passed on to
                        // the listener rather than shown here.
                        String error = json.has("Error") && !json.isNull("Error") ? json.getString("Error") : null;




                        // SpecialObjects may be missing entirely. Each entry present needs a Type
                        // and a Count, and a Type matching none of the names below is ignored.
                        if (json.has("SpecialObjects")) {
                            JSONArray specialObjects = json.getJSONArray("SpecialObjects");
                            for (int i = 0; i < specialObjects.length(); ++i) {
                                JSONObject obj = specialObjects.getJSONObject(i);

                                String type = obj.getString("Type");
                                int count = obj.getInt("Count");

                                // If the same Type appears twice, the later entry's count
                                // overwrites the earlier one.
                                if (type != null) {
                                    if (type.equals("Pumpkins"))
                                        stats.pumpkinsEaten = count;
                                    else if (type.equals("Leaves"))
                                        stats.leavesEaten = count;
                                    else if (type.equals("Presents"))
                                        stats.presentsEaten = count;
                                    else if (type.equals("Snowflakes"))
                                        stats.snowflakesEaten = count;
                                    else if (type.equals("Beads"))
                                        stats.beadsEaten = count;
                                    else if (type.equals("Eggs"))
                                        stats.eggsEaten = count;
                                    else if (type.equals("Drops"))
                                        stats.dropsEaten = count;
                                    else if (type.equals("Nebulas"))
                                        stats.nebulasEaten = count;
                                    else if (type.equals("Candies"))
                                        stats.candiesEaten = count;
                                    else if (type.equals("Suns"))
                                        stats.sunsEaten = count;
                                    else if (type.equals("Moons"))
                                        stats.moonsEaten = count;
                                    else if (type.equals("Notes"))
                                        stats.notesEaten = count;
                                }
                            }
                        }





                        // Unlike SpecialObjects, AchievementsEarned is required; without it
                        // getJSONArray throws and nothing reaches onRoomUpdate.
                        JSONArray achievements = json.getJSONArray("AchievementsEarned");
                        for (int i = 0; i < achievements.length(); ++i) {
                            // The cast keeps only the low 16 bits, so 70000 would look up code
                            // 4464. The short is boxed to a Short key for the map lookup.
                            short ID = (short) achievements.getInt(i);
                            // Codes absent from BY_CODE are skipped without any message.
                            Upgrade achievement = (Upgrade) Upgrade.BY_CODE.get(ID);
                            if (achievement != null) {
                                stats.uniquePlayers.add(achievement);
                            }
                        }

                        Set<Avatar> avatars = new HashSet();
                        JSONArray purchasedAvatars = json.getJSONArray("PurchasedAvatars");
                        for (int i = 0; i < purchasedAvatars.length(); ++i) {
                            int ID = purchasedAvatars.getInt(i);
                            // Out-of-range indices, negative or too large, are skipped. A repeated
                            // index adds nothing because avatars is a set.
                            if (ID >= 0 && ID < Avatar.VALUES.length)
                                avatars.add(Avatar.VALUES[ID]);
                        }
                        // This field is required and is handed to the listener alongside stats.
                        boolean purchasedSkinMap = json.getBoolean("PurchasedSkinMap");
                        // Both values are read and discarded. Their only effect is that a missing
                        // or non-integer field throws and abandons the reply.
                        json.getInt("XPMultiplier");
                        json.getInt("XPMultiplierDurationRemainingS");

                        stats.dirty = true;
                        listener.onRoomUpdate(stats, avatars, error, username, purchasedSkinMap);
                        // Returning here keeps the onMessage call below from also running on
                        // success.
                        return;
                    } catch (Exception e) {
                        server.activity.messageQueue.showMessage("Failed to parse stats result." + e.getMessage());
                        AppLog.log(Level.SEVERE, e.getMessage(), e);
                    }
                }

                // Reached when json is null or parsing threw.
                listener.onMessage("Stats could not be loaded", null, false);
                return;
            // This branch handles any mode other than 0. It reads the same fields as above minus
            // avatars, the skin-map flag and the multiplier fields, and reads the damage totals as
            // longs.
            default:
                if (json != null) {
                    TotalStats stats = new TotalStats();

                    try {
                        String username = json.getString("AccountName");

                        String clanName = json.getString("ClanName");
                        stats.name = clanName;
                        stats.mode = account;

                        int trianglesDestroyed = json.getInt("trianglesDestroyed");
                        stats.trianglesDestroyed = trianglesDestroyed;

                        int squaresDestroyed = json.getInt("squaresDestroyed");
                        stats.squaresDestroyed = squaresDestroyed;

                        int pentagonsDestroyed = json.getInt("pentagonsDestroyed");
                        stats.pentagonsDestroyed = pentagonsDestroyed;

                        int hexagonsDestroyed = json.getInt("hexagonsDestroyed");
                        stats.hexagonsDestroyed = hexagonsDestroyed;

                        int playersKilled = json.getInt("playersKilled");
                        stats.kills = playersKilled;

                        long shotsFired = json.getLong("shotsFired");
                        stats.shotsFired = (int) shotsFired;

                        // The int cast wraps above Integer.MAX_VALUE, the same as for shotsFired.
                        long damageDealt = json.getLong("damageDealt");
                        stats.damageDealt = (int) damageDealt;

                        long damageTaken = json.getLong("damageTaken");
                        stats.damageTaken = (int) damageTaken;

                        // Read as long here, so unlike mode 0 the healing total carries no
                        // fractional part.
                        long damageHealed = json.getLong("damageHealed");
                        stats.damageHealed = damageHealed;

                        int highestScore = json.getInt("HighestScore");
                        stats.highestScore = highestScore;

                        int timesRestarted = json.getInt("TimesRestarted");
                        stats.respawns = timesRestarted;

                        long longestLifeMS = json.getLong("LongestLifeMS");
                        stats.longestDuration = longestLifeMS;

                        int gamesWon = json.getInt("GamesWon");
                        stats.wins = gamesWon;

                        int arenasWon = json.getInt("ArenasWon");
                        stats.arenasWon = arenasWon;

                        int cwsWon = json.getInt("CWsWon");
                        stats.cwsWon = cwsWon;

                        long xp = json.getLong("XP");
                        stats.xpGained = (int) xp;
                        // The level bars (GameModeFragment, ClanFragment2) read the XP as totalTime.
                        stats.totalTime = xp;

                        int timesTeleported = json.getInt("TimesTeleported");
                        stats.timesTeleported = timesTeleported;

                        int powerupsUsed = json.getInt("PowerupsUsed");
                        stats.powerUpsUsed = powerupsUsed;

                        int coinsCollected = json.getInt("CoinsCollected");
                        stats.coinsGained = coinsCollected;

                        // This is set again before the hand-off; if parsing throws in between,
                        // this object is discarded anyway.
                        stats.dirty = true;
                        String error = json.has("Error") && !json.isNull("Error") ? json.getString("Error") : null;




                        if (json.has("SpecialObjects")) {
                            JSONArray specialObjects = json.getJSONArray("SpecialObjects");
                            for (int i = 0; i < specialObjects.length(); ++i) {
                                JSONObject obj = specialObjects.getJSONObject(i);

                                String type = obj.getString("Type");
                                int count = obj.getInt("Count");

                                if (type != null) {
                                    if (type.equals("Pumpkins"))
                                        stats.pumpkinsEaten = count;
                                    else if (type.equals("Leaves"))
                                        stats.leavesEaten = count;
                                    else if (type.equals("Presents"))
                                        stats.presentsEaten = count;
                                    else if (type.equals("Snowflakes"))
                                        stats.snowflakesEaten = count;
                                    else if (type.equals("Beads"))
                                        stats.beadsEaten = count;
                                    else if (type.equals("Eggs"))
                                        stats.eggsEaten = count;
                                    else if (type.equals("Drops"))
                                        stats.dropsEaten = count;
                                    else if (type.equals("Nebulas"))
                                        stats.nebulasEaten = count;
                                    else if (type.equals("Candies"))
                                        stats.candiesEaten = count;
                                    else if (type.equals("Suns"))
                                        stats.sunsEaten = count;
                                    else if (type.equals("Moons"))
                                        stats.moonsEaten = count;
                                    else if (type.equals("Notes"))
                                        stats.notesEaten = count;
                                }
                            }
                        }





                        // Required here too; if it is missing the catch below runs and
                        // onRoomUpdate is never called.
                        JSONArray achievements = json.getJSONArray("AchievementsEarned");
                        for (int i = 0; i < achievements.length(); ++i) {
                            short ID = (short) achievements.getInt(i);
                            Upgrade achievement = (Upgrade) Upgrade.BY_CODE.get(ID);
                            if (achievement != null) {
                                stats.uniquePlayers.add(achievement);
                            }
                        }

                        stats.dirty = true;
                        // Passes no avatar set and a false skin-map flag, so the listener must
                        // accept a null avatars argument.
                        listener.onRoomUpdate(stats, null, error, username, false);
                        return;
                    } catch (Exception e) {
                        server.activity.messageQueue.showMessage("Failed to parse stats result." + e.getMessage());
                        AppLog.log(Level.SEVERE, e.getMessage(), e);
                    }
                }

                listener.onMessage("Stats could not be loaded", null, false);
                return;
        }
    }
}
