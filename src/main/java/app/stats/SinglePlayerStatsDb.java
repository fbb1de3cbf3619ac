/*
 * Keeps single-player progress in SQLite through SQLiteOpenHelper, with schemaVariant deciding
 * which tables onCreate builds and how onUpgrade and onDowngrade react. Variant 1 holds per-mode
 * stat totals keyed by the strings from gameModeToString, purchased avatars, earned achievements
 * and per-mode high score lists; variant 0 holds only achievement IDs; variant 2 holds offline
 * signal tables in a separate file. Each public instance method opens its own readable or writable
 * database and closes it before returning, so calls do not share an open connection. The static
 * helpers toContentValues, insertStats and readStats work on a handle the caller owns, which lets
 * onCreate seed zeroed rows and getStats read inside its own open and close.
 */
package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import game.model.Avatar;
import game.model.GameMode;
import game.model.TotalStats;
import game.model.Upgrade;

import highscores.HighScore;

import logging.AppLog;

import com.google.android.gms.internal.ads.a0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

public final class SinglePlayerStatsDb extends SQLiteOpenHelper {
    // 0: achievements only, 1: single player stats, 2: offline upload signals
    public final int schemaVariant;

    /**
     * Per-mode totals, one row per gameModeToString key. In variant 0 this same name holds the
     * achievements table instead. insertStats and readStats spell the name as a literal, so a
     * rename has to reach them too.
     */
    static final String TABLE_NAME_STATS = "single_player_stats";

    /**
     * Holds avatar type ordinals. The primary key on purchasedAvatars together with
     * CONFLICT_REPLACE in savePurchasedAvatar leaves one row per ordinal.
     */
    static final String TABLE_NAME_PURCHASED_AVATARS = "single_player_purchased_avatars";

    /**
     * Earned achievement codes for variant 1, with one row per AchieveID because of its primary
     * key and the replace-on-conflict insert.
     */
    static final String TABLE_NAME_EARNED_ACHIEVEMENTS = "single_player_earned_achievements";

    /**
     * All modes share this table and are told apart by the gameMode column, which carries a
     * "_MAYHEM" suffix for extreme games. saveHighScore caps each such key at 100 rows.
     */
    static final String TABLE_NAME_HIGH_SCORES = "single_player_high_scores";

    /**
     * Passes the caller's name, factory and version straight to the helper and fixes schemaVariant
     * at 0, so onCreate builds only the achievements table.
     */
    public SinglePlayerStatsDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.schemaVariant = 0;
    }

    /**
     * Maps every TotalStats counter to its column, plus the gameMode key. Several column names
     * differ from the field names (kills to playersKilled, respawns to timesRestarted, coinsGained
     * to coinsCollected, xpGained to XP, longestDuration to longestLife), and readStats has to
     * read the same names back. The valueOf boxing selects the matching ContentValues.put overload
     * for each numeric type.
     */
    public static ContentValues toContentValues(TotalStats stats, String gameMode) {
        ContentValues cv = new ContentValues();
        cv.put("gameMode", gameMode);
        cv.put("trianglesDestroyed", Integer.valueOf(stats.trianglesDestroyed));
        cv.put("squaresDestroyed", Integer.valueOf(stats.squaresDestroyed));
        cv.put("pentagonsDestroyed", Integer.valueOf(stats.pentagonsDestroyed));
        cv.put("hexagonsDestroyed", Integer.valueOf(stats.hexagonsDestroyed));
        cv.put("damageDealt", Double.valueOf(stats.damageDealt));
        cv.put("damageTaken", Double.valueOf(stats.damageTaken));
        cv.put("damageHealed", Double.valueOf(stats.damageHealed));
        cv.put("playersKilled", Integer.valueOf(stats.kills));
        cv.put("shotsFired", Long.valueOf(stats.shotsFired));
        cv.put("longestLife", Long.valueOf(stats.longestDuration));
        cv.put("gamesWon", Integer.valueOf(stats.wins));
        cv.put("XP", Long.valueOf(stats.xpGained));
        cv.put("highestScore", Integer.valueOf(stats.highestScore));
        cv.put("timesRestarted", Integer.valueOf(stats.respawns));
        cv.put("pumpkinsEaten", Integer.valueOf(stats.pumpkinsEaten));
        cv.put("leavesEaten", Integer.valueOf(stats.leavesEaten));
        cv.put("presentsEaten", Integer.valueOf(stats.presentsEaten));
        cv.put("coinsCollected", Integer.valueOf(stats.coinsGained));
        cv.put("snowflakesEaten", Integer.valueOf(stats.snowflakesEaten));
        cv.put("beadsEaten", Integer.valueOf(stats.beadsEaten));
        cv.put("eggsEaten", Integer.valueOf(stats.eggsEaten));
        cv.put("timesTeleported", Integer.valueOf(stats.timesTeleported));
        cv.put("powerupsUsed", Integer.valueOf(stats.powerUpsUsed));
        cv.put("dropsEaten", Integer.valueOf(stats.dropsEaten));
        cv.put("nebulasEaten", Integer.valueOf(stats.nebulasEaten));
        cv.put("candiesEaten", Integer.valueOf(stats.candiesEaten));
        cv.put("sunsEaten", Integer.valueOf(stats.sunsEaten));
        cv.put("moonsEaten", Integer.valueOf(stats.moonsEaten));
        cv.put("notesEaten", Integer.valueOf(stats.notesEaten));
        return cv;
    }

    /**
     * Produces the text key stored in the gameMode column of both the stats and the high-score
     * tables; readStats holds the reverse mapping, so a new mode needs a case in both.
     */
    public static String gameModeToString(GameMode type) {
        if (type == null)
            return "ALL";

        // The stored key comes from the enum ordinal, so reordering GameMode would change which
        // string each mode maps to. Rows written earlier would then no longer match. A null type
        // maps to the "ALL" row, and any ordinal above 8 throws.
        switch (type.ordinal()) {
            case 0:
                return "FFA";
            case 1:
                return "FFA_TIME";
            case 2:
                return "TEAMS";
            case 3:
                return "TEAMS_TIME";
            case 4:
                return "CTF";
            case 5:
                return "SURVIVAL";
            case 6:
                return "SOCCER";
            case 7:
                return "FFA_CLASSIC";
            case 8:
                return "DOMINATION";
            default:
                throw new RuntimeException("Failed to convert " + "gameMode" + " to String");
        }

    }

    /**
     * Always inserts and never updates. Because gameMode is the primary key in variant 1, a second
     * insert for the same mode fails inside db.insert, which reports that by returning -1 instead
     * of throwing. onCreate uses this to seed rows, and updateStats writes later changes.
     */
    public static void insertStats(SQLiteDatabase db, GameMode gm, TotalStats ts) {
        ContentValues cv = toContentValues(ts, gameModeToString(gm));
        db.insert("single_player_stats", null, cv);
    }

    private final void migrateStepOne(SQLiteDatabase db, int previousVersion, int newVersion) {
    }

    private final void migrateStepTwo(SQLiteDatabase db, int previousVersion, int newVersion) {
    }

    private final void migrateStepThree(SQLiteDatabase db, int previousVersion, int newVersion) {
    }

    /**
     * Reads every row of the achievement table chosen by schemaVariant and keeps only the codes
     * that match an entry in Upgrade.ALL_UPGRADES, in row order. Unknown codes are dropped without
     * logging. The database is closed in the finally block, so the caller gets a list that no
     * longer depends on it.
     */
    public ArrayList<Upgrade> loadAchievements() {
        ArrayList<Upgrade> ret = new ArrayList<Upgrade>();

        SQLiteDatabase myDB = this.getReadableDatabase();
        // The achievements-only variant keeps the earned IDs in single_player_stats
        String queryString = schemaVariant == 0
                ? "SELECT * FROM single_player_stats"
                : "SELECT * FROM single_player_earned_achievements";

        Cursor pointer = myDB.rawQuery(queryString, null);
        try {
            // Move to first row
            if (pointer.moveToFirst()) {
                do {
                    int achievementCode = pointer.getInt(pointer.getColumnIndex("AchieveID"));

                    // Check if achievement is valid
                    Upgrade achievement = null;
                    // This is a linear search. The first upgrade whose code matches wins, so if
                    // codes in ALL_UPGRADES are duplicated, the earliest one is returned.
                    for (Upgrade u : (ArrayList<Upgrade>) Upgrade.ALL_UPGRADES) {
                        if (u.code == achievementCode) {
                            achievement = u;
                            break;
                        }
                    }
                    if (achievement != null) {
                        ret.add(achievement);
                    }

                } while (pointer.moveToNext());
            }
        } finally {
            if (pointer != null) {
                pointer.close();
            }
            // Closing here closes the helper's cached connection. Later calls reopen it through
            // getReadableDatabase or getWritableDatabase.
            myDB.close();
        }

        return ret;
    }

    /**
     * Builds the same key as saveHighScore, reads every row for it, sorts the rows by HighScore's
     * natural order and returns the slice from offset up to offset+numScores. Indices outside the
     * list are skipped, not clamped. For example, with 5 scores, offset 3 and numScores 4, only
     * indices 3 and 4 come back. With offset -2 and numScores 3, only index 0 comes back.
     */
    public ArrayList<HighScore> getHighScores(GameMode gameType, boolean extreme, int offset, int
            numScores) {
        String gameMode = gameModeToString(gameType);
        if (extreme) {
            gameMode += "_MAYHEM";
        }

        ArrayList<HighScore> highScores = new ArrayList<HighScore>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            String[] cols = {"playerName", "score"};
            String selection = "gameMode=?";
            String[] selectionArgs = {gameMode};

            // No ORDER BY is given, so the order of rows from the cursor carries no meaning; the
            // ranking comes only from the sort after the database is closed.
            cursor = db.query(TABLE_NAME_HIGH_SCORES, cols, selection, selectionArgs,
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    HighScore hs = new HighScore();
                    hs.name = cursor.getString(cursor.getColumnIndex("playerName"));
                    hs.score = cursor.getInt(cursor.getColumnIndex("score"));
                    highScores.add(hs);
                } while (cursor.moveToNext());
            }
        } finally {
            // closing connection
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // The direction of the ranking is set by HighScore's compareTo, and the slice below is
        // taken from that order.
        Collections.sort(highScores);

        ArrayList<HighScore> retScores = new ArrayList<HighScore>();
        for (int i = offset; i < offset + numScores; i++) {
            if (i < 0 || i >= highScores.size()) {
                continue;
            }

            retScores.add(highScores.get(i));
        }

        return retScores;
    }

    /**
     * Returns one Avatar for each stored row. savePurchasedAvatar writes avatar.type.ordinal(),
     * and that value is read back here as an index into Avatar.ALL_AVATARS. The two stay paired
     * only while that array's positions follow the type ordinals.
     */
    public ArrayList<Avatar> getPurchasedAvatars() {
        ArrayList<Avatar> ret = new ArrayList<Avatar>();

        SQLiteDatabase myDB = this.getReadableDatabase();
        String queryString = "SELECT * FROM single_player_purchased_avatars";

        Cursor pointer = myDB.rawQuery(queryString, null);
        try {
            // Move to first row
            if (pointer.moveToFirst()) {
                do {
                    // The try is per row, so a stored value outside ALL_AVATARS, which throws on
                    // indexing, is logged and skipped while the remaining rows are still read. For
                    // example, a stored 12 against a ten-entry array loses only that one avatar.
                    try {
                        int avatarCode = pointer.getInt(pointer.getColumnIndex("purchasedAvatars"));

                        // Check if avatar is valid
                        Avatar avatar = Avatar.ALL_AVATARS[avatarCode];
                        ret.add(avatar);
                    } catch (Exception e) {
                        AppLog.log(Level.SEVERE, e.getMessage(), e);
                    }
                } while (pointer.moveToNext());
            }
        } finally {
            if (pointer != null) {
                pointer.close();
            }
            myDB.close();
        }

        return ret;
    }

    /**
     * Any failure in opening or reading is logged and replaced by a fresh TotalStats tagged with
     * the requested mode. That includes an unrecognised mode key, which makes readStats throw.
     * Callers therefore receive a TotalStats object rather than an exception.
     */
    public TotalStats getStats(GameMode gameType) {
        TotalStats ts = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            // When no row matches, readStats returns a default TotalStats without setting its mode
            // field.
            ts = SinglePlayerStatsDb.readStats(gameType, db);
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            ts = new TotalStats();
            ts.mode = gameType;
        } finally {
            // The close has its own try, so a failing close only logs and cannot discard the stats
            // already read.
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                AppLog.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        return ts;
    }

    /**
     * Opens and closes a writable database for each call. Because AchieveID is the primary key and
     * CONFLICT_REPLACE is used, saving the same achievement twice still leaves a single row.
     */
    public void saveAchievement(Upgrade achievement) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("AchieveID", achievement.code);
        db.insertWithOnConflict(TABLE_NAME_EARNED_ACHIEVEMENTS, null, values, SQLiteDatabase
                .CONFLICT_REPLACE);

        db.close();
    }


    /**
     * Keeps at most 100 rows per key. Below 100 rows the score is always added. At 100 rows the
     * lowest row for the key is replaced only when the new score is strictly higher. For example,
     * if the lowest is 50, a new 50 is discarded and a 51 takes its place. Errors are logged, not
     * thrown, so a failed save is silent to the caller.
     */
    public void saveHighScore(String name, int score, GameMode gameType, boolean extreme) {
        String gameMode = gameModeToString(gameType);
        if (extreme) {
            gameMode += "_MAYHEM";
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor lowestHS = null;
        try {
            db = this.getWritableDatabase();

            // The key is concatenated into the SQL text, so the count and the lowest-row lookup
            // depend on the exact string built above, including the "_MAYHEM" suffix.
            String queryString = "select count(*) from " + SinglePlayerStatsDb.TABLE_NAME_HIGH_SCORES +
                    " where gameMode='" + gameMode + "'";
            cursor = db.rawQuery(queryString, null);
            cursor.moveToFirst();
            int rowCount = cursor.getInt(0);
            cursor.close();
            // A count of 99 still allows an insert, which brings the key to exactly 100 rows.
            if (rowCount < 100) {
                ContentValues values = new ContentValues();
                values.put("gameMode", gameMode);
                values.put("playerName", name);
                values.put("score", score);
                db.insert(SinglePlayerStatsDb.TABLE_NAME_HIGH_SCORES, null, values);
            } else {
                // Table is full for this mode: replace the lowest entry if the new score beats it
                String queryForLowest = "select rowid, score from " + SinglePlayerStatsDb
                        .TABLE_NAME_HIGH_SCORES + " where gameMode='" + gameMode + "' " +
                        "order by " +
                        "score asc limit 1";
                // "limit 1" picks a single row even when several rows tie for the lowest score,
                // and rowid identifies that exact row, because name and score alone may repeat.
                lowestHS = db.rawQuery(queryForLowest, null);
                if (lowestHS.moveToFirst()) {
                    int lowestScore = lowestHS.getInt(lowestHS.getColumnIndex("score"));
                    if (score > lowestScore) {
                        long entryID = lowestHS.getLong(lowestHS.getColumnIndex("rowid"));
                        ContentValues values = new ContentValues();
                        values.put("entryID", entryID);
                        // Deleting before inserting keeps the key's count at 100 instead of
                        // letting it reach 101.
                        db.delete(SinglePlayerStatsDb.TABLE_NAME_HIGH_SCORES, "rowid=" + entryID
                                , null);

                        values = new ContentValues();
                        values.put("gameMode", gameMode);
                        values.put("playerName", name);
                        values.put("score", score);
                        db.insert(SinglePlayerStatsDb.TABLE_NAME_HIGH_SCORES, null, values);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if (lowestHS != null) {
                lowestHS.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Stores the type's ordinal and not the avatar itself. The primary key and replace-on-conflict
     * give one row per type, so buying again changes nothing.
     */
    public void savePurchasedAvatar(Avatar avatar) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("purchasedAvatars", avatar.type.ordinal());
        db.insertWithOnConflict(TABLE_NAME_PURCHASED_AVATARS, null, values, SQLiteDatabase
                .CONFLICT_REPLACE);

        db.close();
    }

    /**
     * Overwrites every column of the row whose gameMode matches. If no such row exists, db.update
     * changes nothing and no row is added, so this relies on the rows onCreate seeded for each
     * mode and for the "ALL" key.
     */
    public void updateStats(GameMode gameType, TotalStats stats) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = SinglePlayerStatsDb.toContentValues(stats, gameModeToString(gameType));
        db.update(SinglePlayerStatsDb.TABLE_NAME_STATS, values, "gameMode=?", new String[]{gameModeToString(gameType)});

        db.close();
    }



    /**
     * Variant 2 opens OfflineUpload.db at version 1, and every other variant opens stats.db at
     * version 23. Version 23 is the highest version the variant 1 steps in onUpgrade handle.
     */
    public SinglePlayerStatsDb(Context context, int schemaVariant) {
        super(context, schemaVariant == 2 ? "OfflineUpload.db" : "stats.db",
                null, schemaVariant == 2 ? 1 : 23);
        this.schemaVariant = schemaVariant;
    }

    /**
     * Reads the row for the mode's key from a handle the caller opened. Only the cursor is closed
     * here, and the database stays open for the caller. With no matching row, the defaults of a
     * new TotalStats are returned unchanged.
     */
    public static TotalStats readStats(GameMode gameMode, SQLiteDatabase db) {
        Cursor pointer = null;
        try {
            String gameModeString = gameModeToString(gameMode);
            // Every column read below has to appear in this projection, because getColumnIndex
            // only sees the columns that the query returns.
            String[] cols = {"gameMode", "trianglesDestroyed", "squaresDestroyed",
                    "pentagonsDestroyed", "hexagonsDestroyed", "playersKilled", "shotsFired",
                    "damageDealt", "damageTaken", "damageHealed", "highestScore",
                    "timesRestarted", "longestLife", "gamesWon", "XP",
                    "timesTeleported", "powerupsUsed", "coinsCollected", "pumpkinsEaten",
                    "leavesEaten", "presentsEaten", "snowflakesEaten",
                    "beadsEaten", "eggsEaten", "dropsEaten", "nebulasEaten", "candiesEaten",
                    "sunsEaten", "moonsEaten", "notesEaten"};
            String selection = "gameMode=?";
            String[] selectionArgs = {gameModeString};

            pointer = db.query("single_player_stats", cols, selection, selectionArgs, null, null
                    , null);
            // Created before the row check so that an empty result still returns an object, not
            // null.
            TotalStats ts = new TotalStats();
            if (pointer.moveToFirst()) {
                // The totals were last written when their file was (what the backup's date reads).
                ts.lastUpdated = new File(db.getPath()).lastModified();
                String gameModeFromDB = pointer.getString(pointer.getColumnIndex("gameMode"));
                // The stored key is mapped back to a GameMode. An unknown key throws here, and
                // getStats catches that and falls back to empty stats.
                switch (gameModeFromDB) {
                    case "ALL":
                        ts.mode = null;
                        break;
                    case "FFA":
                        ts.mode = GameMode.FFA;
                        break;
                    case "FFA_TIME":
                        ts.mode = GameMode.FFA_TIME;
                        break;
                    case "TEAMS":
                        ts.mode = GameMode.TEAMS;
                        break;
                    case "TEAMS_TIME":
                        ts.mode = GameMode.TEAMS_TIME;
                        break;
                    case "CTF":
                        ts.mode = GameMode.CTF;
                        break;
                    case "SURVIVAL":
                        ts.mode = GameMode.SURVIVAL;
                        break;
                    case "SOCCER":
                        ts.mode = GameMode.SOCCER;
                        break;
                    case "FFA_CLASSIC":
                        ts.mode = GameMode.FFA_CLASSIC;
                        break;
                    case "DOMINATION":
                        ts.mode = GameMode.DOMINATION;
                        break;
                    default:
                        throw new RuntimeException("Failed to convert " + "gameModeString" + " " +
                                "to GameMode");
                }
                ts.xpGained = pointer.getInt(pointer.getColumnIndex("XP"));
                // The level bar (GameModeFragment) and the in-game level ticks read the XP as totalTime.
                ts.totalTime = ts.xpGained;
                ts.trianglesDestroyed = pointer.getInt(pointer.getColumnIndex("trianglesDestroyed"));
                ts.squaresDestroyed = pointer.getInt(pointer.getColumnIndex("squaresDestroyed"));
                ts.pentagonsDestroyed = pointer.getInt(pointer.getColumnIndex("pentagonsDestroyed"));
                ts.hexagonsDestroyed = pointer.getInt(pointer.getColumnIndex("hexagonsDestroyed"));
                ts.damageDealt = pointer.getInt(pointer.getColumnIndex("damageDealt"));
                ts.damageTaken = pointer.getInt(pointer.getColumnIndex("damageTaken"));
                ts.damageHealed = pointer.getDouble(pointer.getColumnIndex("damageHealed"));
                ts.kills = pointer.getInt(pointer.getColumnIndex("playersKilled"));
                ts.shotsFired = pointer.getInt(pointer.getColumnIndex("shotsFired"));
                ts.highestScore = pointer.getInt(pointer.getColumnIndex("highestScore"));
                ts.respawns = pointer.getInt(pointer.getColumnIndex("timesRestarted"));
                // longestLife is read as a long, matching its BIGINT column and the Long written
                // by toContentValues.
                ts.longestDuration = pointer.getLong(pointer.getColumnIndex("longestLife"));
                ts.wins = pointer.getInt(pointer.getColumnIndex("gamesWon"));
                ts.timesTeleported = pointer.getInt(pointer.getColumnIndex("timesTeleported"));
                ts.powerUpsUsed = pointer.getInt(pointer.getColumnIndex("powerupsUsed"));

                // Columns added in later schema versions may be missing
                int columnIndex = pointer.getColumnIndex("pumpkinsEaten");
                if (columnIndex != -1) {
                    ts.pumpkinsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("leavesEaten");
                if (columnIndex != -1) {
                    ts.leavesEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("coinsCollected");
                if (columnIndex != -1) {
                    ts.coinsGained = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("presentsEaten");
                if (columnIndex != -1) {
                    ts.presentsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("snowflakesEaten");
                if (columnIndex != -1) {
                    ts.snowflakesEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("beadsEaten");
                if (columnIndex != -1) {
                    ts.beadsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("eggsEaten");
                if (columnIndex != -1) {
                    ts.eggsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("dropsEaten");
                if (columnIndex != -1) {
                    ts.dropsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("nebulasEaten");
                if (columnIndex != -1) {
                    ts.nebulasEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("candiesEaten");
                if (columnIndex != -1) {
                    ts.candiesEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("sunsEaten");
                if (columnIndex != -1) {
                    ts.sunsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("moonsEaten");
                if (columnIndex != -1) {
                    ts.moonsEaten = pointer.getInt(columnIndex);
                }
                columnIndex = pointer.getColumnIndex("notesEaten");
                if (columnIndex != -1) {
                    ts.notesEaten = pointer.getInt(columnIndex);
                }
            }
            return ts;
        } finally {
            if (pointer != null) {
                pointer.close();
            }
        }
    }

    /**
     * Runs only when the file has no schema yet. The existing comments on the fields and constants
     * describe which tables belong to each variant. Any schemaVariant other than 0 or 1 falls into
     * the offline-signal branch.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (schemaVariant) {
            case 0:
                String CREATE_ACHIEVEMENTS_TABLE = "CREATE TABLE single_player_stats (AchieveID INT PRIMARY KEY )";
                db.execSQL(CREATE_ACHIEVEMENTS_TABLE);
                break;

            // The columns here must match the names in toContentValues and readStats. In a fresh
            // database moonsEaten and notesEaten already exist, which is why onUpgrade tolerates
            // duplicate columns.
            case 1:
                String CREATE_STATS_TABLE = "CREATE TABLE " + SinglePlayerStatsDb
                        .TABLE_NAME_STATS + " (gameMode TEXT PRIMARY KEY,trianglesDestroyed INT," +
                        "squaresDestroyed INT," +
                        "pentagonsDestroyed INT," +
                        "hexagonsDestroyed INT," +
                        "damageDealt DOUBLE," +
                        "damageTaken DOUBLE," +
                        "damageHealed DOUBLE," +
                        "playersKilled INT," +
                        "shotsFired BIGINT," +
                        "gamesWon INT," +
                        "highestScore INT," +
                        "longestLife BIGINT," +
                        "timesRestarted INT," +
                        "XP BIGINT," +
                        "pumpkinsEaten INT," +
                        "leavesEaten INT," +
                        "coinsCollected BIGINT," +
                        "presentsEaten INT," +
                        "snowflakesEaten INT," +
                        "beadsEaten INT," +
                        "eggsEaten INT," +
                        "timesTeleported INT," +
                        "powerupsUsed INT," +
                        "dropsEaten INT," +
                        "nebulasEaten INT," +
                        "candiesEaten INT," +
                        "sunsEaten INT," +
                        "moonsEaten INT," +
                        "notesEaten INT )";
                db.execSQL(CREATE_STATS_TABLE);

                String CREATE_PURCHASED_AVATARS_TABLE = "CREATE TABLE " + SinglePlayerStatsDb
                        .TABLE_NAME_PURCHASED_AVATARS + " (purchasedAvatars INT PRIMARY KEY )";
                db.execSQL(CREATE_PURCHASED_AVATARS_TABLE);

                String CREATE_EARNED_ACHIEVEMENTS_TABLE = "CREATE TABLE " + SinglePlayerStatsDb
                        .TABLE_NAME_EARNED_ACHIEVEMENTS + " (AchieveID INT PRIMARY KEY )";
                db.execSQL(CREATE_EARNED_ACHIEVEMENTS_TABLE);

                String CREATE_HIGH_SCORES_TABLE = "CREATE TABLE " + SinglePlayerStatsDb
                        .TABLE_NAME_HIGH_SCORES + " (entryID BIGINT PRIMARY KEY," +
                        "gameMode TEXT," +
                        "playerName TEXT," +
                        "score INT )";
                db.execSQL(CREATE_HIGH_SCORES_TABLE);

                // Seeds one zeroed row for "ALL", which is the null mode, and one for each key
                // from gameModeToString. Later writes go through updateStats, which only changes
                // existing rows.
                SinglePlayerStatsDb.insertStats(db, null, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.FFA, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.FFA_TIME, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.TEAMS, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.TEAMS_TIME, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.CTF, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.SURVIVAL, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.SOCCER, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.FFA_CLASSIC, new TotalStats());
                SinglePlayerStatsDb.insertStats(db, GameMode.DOMINATION, new TotalStats());
                break;


            default:
                // Stores serialized blobs keyed by timestamp, plus a name-to-integer table of
                // statistics.
                db.execSQL(
                        "CREATE TABLE offline_signal_contents (" +
                                "timestamp INTEGER PRIMARY_KEY, " +
                                "serialized_proto_data BLOB)");
                db.execSQL(
                        "CREATE TABLE offline_signal_statistics (" +
                                "statistic_name TEXT PRIMARY_KEY, " +
                                "value INTEGER)");

                a0_2.W(db, "failed_requests");
                a0_2.W(db, "total_requests");
                a0_2.W(db, "completed_requests");

                // The last-success time starts at 0, so a first read finds a row for it.
                ContentValues lastSuccessfulRequestTimeEntry = new ContentValues();
                lastSuccessfulRequestTimeEntry.put("statistic_name", "last_successful_request_time");
                lastSuccessfulRequestTimeEntry.put("value", 0L);
                db.insert("offline_signal_statistics", null, lastSuccessfulRequestTimeEntry);
                break;
        }

    }

    /**
     * Variant 1 adds moonsEaten for files older than version 22 and notesEaten for files older
     * than version 23, each with DEFAULT 0 so existing rows read 0. For example, upgrading from 21
     * adds both columns, and upgrading from 22 adds only notesEaten. A "duplicate column name"
     * error is swallowed so an existing column does not stop the upgrade; any other SQLException
     * propagates and aborts the open.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int previousVersion, int newVersion) {
        switch (this.schemaVariant) {
            case 0:
                return;
            case 1:
                if (previousVersion < 22) {
                    try {
                        String ADD_NEW_COLUMN = "ALTER TABLE single_player_stats ADD COLUMN moonsEaten INTEGER DEFAULT 0";
                        db.execSQL(ADD_NEW_COLUMN);
                    } catch (SQLException e2) {
                        if (!e2.getMessage().contains("duplicate column name")) {
                            throw e2;
                        }
                    }
                }
                if (previousVersion < 23) {
                    try {
                        String ADD_NEW_COLUMN2 = "ALTER TABLE single_player_stats ADD COLUMN notesEaten INTEGER DEFAULT 0";
                        db.execSQL(ADD_NEW_COLUMN2);
                    } catch (SQLException e) {
                        if (!e.getMessage().contains("duplicate column name")) {
                            throw e;
                        }
                    }
                }
                return;

            default:
                // Both offline tables are dropped with their rows and built again, whatever the
                // version numbers.
                db.execSQL("DROP TABLE IF EXISTS offline_signal_contents");
                db.execSQL("DROP TABLE IF EXISTS offline_signal_statistics");
                onCreate(db);
                break;
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only variant 2 reacts to a downgrade, and it reuses onUpgrade to rebuild its tables.
        // Variants 0 and 1 do nothing, which replaces SQLiteOpenHelper's default of throwing on a
        // downgrade.
        if (this.schemaVariant != 0) {
            if (this.schemaVariant != 1) {
                // The versions are passed through unchanged; the variant 2 branch of onUpgrade
                // ignores them and rebuilds the tables.
                onUpgrade(db, oldVersion, newVersion);
                return;
            }
        }
    }



}
