/*
 * Holds the client's settings as public fields and moves them in and out of storage. loadStats
 * reads overall and per-mode single-player totals plus purchased avatars from a
 * SinglePlayerStatsDb into the stats cache. It then rebuilds statsByMode so that each GameMode,
 * and null for the overall totals, maps to the same TotalStats objects held in stats.
 * savePreferences writes most of the preference fields to a SharedPreferences editor under string
 * keys and applies the edit. loadStats needs stats and statsByMode to exist beforehand, and
 * savePreferences needs the enum and object valued fields to be non-null.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import arena.ArenaMode;
import game.clanwar.ClanWarMode;
import touchcontrols.Side;
import touchcontrols.StickMode;
import game.model.Avatar;
import game.model.ClanRole;
import game.model.Difficulty;
import game.model.GameMode;
import game.model.PresenceStatus;
import game.model.Region;
import game.model.RoomType;
import game.model.Size;
import game.model.TotalStats;
import game.model.Upgrade;
import logging.AppLog;
import app.stats.SinglePlayerStatsDb;
import game.arena.ArenaSize;
import dialog.Dialogs;
import software.torrozo.rebellious.application.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Client-side settings: persisted preferences and cached player stats.
 */
public final class GameSettings {

    public String privGameName;
    public String chatName;
    public String loginTicket;
    public String accountName;
    public String googleProfilePicURL;
    public boolean userSignedInToGoogle;
    public boolean dontShowFindingGroupsWarning;
    public boolean specialEffectsEnabled;
    public boolean inGameChatEnabled;
    public PresenceStatus desiredStatus;
    public String clanName;
    public boolean showClanNames;
    public boolean showLevels;
    public RoomType chatMode;
    public ClanRole clanRole;
    public short gameDuration;
    public boolean colorBlind;
    public boolean dontShowFFAClassicRules;
    public ClanWarMode clanWarMode;
    public ArenaMode arenaMode;
    public ArenaSize teamArenaSize;
    public Size clanWarSize;
    public boolean showAllClanWars;
    public float controlOpacity;
    public String desiredLocaleLanguage;
    public String desiredLocaleCountry;
    /**
     * Cache that loadStats fills. It must already exist, because loadStats assigns into its fields
     * rather than creating it.
     */
    public StatsCache stats;
    public boolean useCustomAvatar;
    /**
     * Raw map from GameMode to TotalStats, with the null key standing for the overall totals.
     * loadStats clears and refills it, so entries from an earlier load do not survive.
     */
    public HashMap statsByMode;
    public boolean mayhem;
    public boolean soundEnabled;
    public boolean challengesEnabled;
    public String playerAlias;
    public boolean namesEnabled;
    public String currentFBToken;
    /** The FCM token last sent to the server (SendFirebaseToken); a new token differs from it. */
    public String lastSentFBToken;
    public MainActivity activity;
    public boolean avatarsEnabled;
    public String extraData;
    public Side buttonMode;
    public StickMode controlMode;
    public Region region;
    public Avatar singlePlayerAvatar;
    public Avatar multiPlayerAvatar;
    public GameMode gameMode;
    public Size gameSize;
    public BackgroundStyle theme;
    public boolean bordersEnabled;
    public int controlSize;
    public int controlMargin;
    public int upgradeSize;
    public Difficulty difficulty;
    public int numberPlayersSP;
    public boolean delayDisconnect;
    public int maxPlayersPub;
    public int maxPlayersChat;
    public int maxPlayersPriv;
    public int minPlayersPriv;
    public String pubGameName;

    /**
     * The database reads sit inside one try block, so a failure there shows an error dialog
     * instead of propagating. Whatever was assigned before the failure is kept; for example,
     * overall from getStats(null) survives when loading achievements throws. The per-mode reads
     * after the try are outside it, so their failures do propagate to the caller.
     */
    public final void loadStats(Context context, SinglePlayerStatsDb statsDb) {
        // Starts as an empty TotalStats so that overallStats is still set if getStats(null) fails.
        TotalStats overall = new TotalStats();
        try {
            // Called with null as the mode, the same key under which the result is stored in
            // statsByMode below.
            overall = statsDb.getStats(null);
            ArrayList<Upgrade> achievements = statsDb.loadAchievements();
            // Fall back to achievements.db when the stats database has none stored.
            if (achievements.size() == 0) {
                achievements = new SinglePlayerStatsDb(context, "achievements.db", null, 1).loadAchievements();
                // Each achievement found in the fallback database is also saved into statsDb,
                // besides being merged into the totals below.
                for (Object obj : achievements) {
                    statsDb.saveAchievement((Upgrade) obj);
                }
            }
            // Tier-5 and special upgrades are added whatever achievements were found, so
            // uniquePlayers holds them even when both databases return none.
            overall.uniquePlayers.addAll(achievements);
            overall.uniquePlayers.addAll(Upgrade.TIER_5_UPGRADES);
            overall.uniquePlayers.addAll(Upgrade.SPECIAL_UPGRADES);
            ArrayList<Avatar> purchased = statsDb.getPurchasedAvatars();
            // Appended to the existing collection in stats, which is not cleared here first.
            stats.purchasedAvatars.addAll(purchased);
        } catch (Exception e) {
            Dialogs.show(context, "Error", "Failed to load single player stats. " + e.getMessage(), "OK", null);
        }
        // Marked dirty on every path, including after a failed load.
        overall.dirty = true;
        stats.overallStats = overall;
        // Without a database, each mode gets a fresh TotalStats tagged with its own mode. Reaching
        // the else branch also means the try block above already failed at getStats(null).
        if (statsDb != null) {
            stats.ffaStats = statsDb.getStats(GameMode.FFA);
            stats.ffaClassicStats = statsDb.getStats(GameMode.FFA_CLASSIC);
            stats.ffaTimeStats = statsDb.getStats(GameMode.FFA_TIME);
            stats.teamsStats = statsDb.getStats(GameMode.TEAMS);
            stats.teamsTimeStats = statsDb.getStats(GameMode.TEAMS_TIME);
            stats.ctfStats = statsDb.getStats(GameMode.CTF);
            stats.dominationStats = statsDb.getStats(GameMode.DOMINATION);
            stats.survivalStats = statsDb.getStats(GameMode.SURVIVAL);
            stats.soccerStats = statsDb.getStats(GameMode.SOCCER);
        } else {
            stats.ffaStats = new TotalStats(GameMode.FFA);
            stats.ffaClassicStats = new TotalStats(GameMode.FFA_CLASSIC);
            stats.ffaTimeStats = new TotalStats(GameMode.FFA_TIME);
            stats.teamsStats = new TotalStats(GameMode.TEAMS);
            stats.teamsTimeStats = new TotalStats(GameMode.TEAMS_TIME);
            stats.ctfStats = new TotalStats(GameMode.CTF);
            stats.dominationStats = new TotalStats(GameMode.DOMINATION);
            stats.survivalStats = new TotalStats(GameMode.SURVIVAL);
            stats.soccerStats = new TotalStats(GameMode.SOCCER);
        }
        // Cleared first, so the map holds exactly the ten entries put below, each the same object
        // as the matching field in stats.
        statsByMode.clear();
        statsByMode.put(null, (TotalStats) stats.overallStats);
        statsByMode.put(GameMode.FFA, (TotalStats) stats.ffaStats);
        statsByMode.put(GameMode.FFA_CLASSIC, (TotalStats) stats.ffaClassicStats);
        statsByMode.put(GameMode.CTF, (TotalStats) stats.ctfStats);
        statsByMode.put(GameMode.DOMINATION, (TotalStats) stats.dominationStats);
        statsByMode.put(GameMode.TEAMS, (TotalStats) stats.teamsStats);
        statsByMode.put(GameMode.TEAMS_TIME, (TotalStats) stats.teamsTimeStats);
        statsByMode.put(GameMode.FFA_TIME, (TotalStats) stats.ffaTimeStats);
        statsByMode.put(GameMode.SURVIVAL, (TotalStats) stats.survivalStats);
        statsByMode.put(GameMode.SOCCER, (TotalStats) stats.soccerStats);
    }

    /**
     * Enum and object fields are written in their toString() form, avatars through
     * value.toString(), and gameDuration is widened from short to int. If any of those fields is
     * null, the call throws before apply(); the catch logs it, and apply() is skipped for this
     * call's edits.
     */
    public final void savePreferences(SharedPreferences.Editor editor) {
        try {
            editor.putBoolean("soundEnabled", soundEnabled);
            editor.putString("playerAlias", playerAlias);
            editor.putBoolean("namesEnabled", namesEnabled);
            editor.putBoolean("avatarsEnabled", avatarsEnabled);
            editor.putString("buttonMode", buttonMode.toString());
            editor.putString("controlMode", controlMode.toString());
            editor.putString("region", region.toString());
            editor.putString("singlePlayerAvatar", singlePlayerAvatar.value.toString());
            editor.putString("multiPlayerAvatar", multiPlayerAvatar.value.toString());
            editor.putString("gameMode", gameMode.toString());
            editor.putString("gameSize", gameSize.toString());
            editor.putString("theme", theme.toString());
            editor.putBoolean("bordersEnabled", bordersEnabled);
            editor.putInt("controlSize", controlSize);
            editor.putInt("controlMargin", controlMargin);
            editor.putString("difficulty", difficulty.toString());
            editor.putInt("numberPlayersSP", numberPlayersSP);
            editor.putBoolean("delayDisconnect", delayDisconnect);
            editor.putInt("maxPlayersPub", maxPlayersPub);
            editor.putInt("maxPlayersChat", maxPlayersChat);
            editor.putInt("maxPlayersPriv", maxPlayersPriv);
            editor.putInt("minPlayersPriv", minPlayersPriv);
            editor.putString("pubGameName", pubGameName);
            editor.putString("privGameName", privGameName);
            editor.putString("chatName", chatName);
            editor.putString("loginTicket", loginTicket);
            editor.putString("accountName", accountName);
            editor.putBoolean("userSignedInToGoogle", userSignedInToGoogle);
            editor.putBoolean("dontShowFindingGroupsWarning", dontShowFindingGroupsWarning);
            editor.putBoolean("specialEffectsEnabled", specialEffectsEnabled);
            editor.putBoolean("inGameChatEnabled", inGameChatEnabled);
            editor.putString("desiredStatus", desiredStatus.toString());
            editor.putString("clanName", clanName);
            editor.putBoolean("showClanNames", showClanNames);
            editor.putBoolean("showLevels", showLevels);
            editor.putString("chatMode", chatMode.toString());
            editor.putString("clanRole", clanRole.toString());
            editor.putInt("gameDuration", gameDuration);
            editor.putBoolean("colorBlind", colorBlind);
            editor.putBoolean("dontShowFFAClassicRules", dontShowFFAClassicRules);
            // Clan-war mode and size are stored under the shorter keys cwMode and cwSize, which
            // any reader must use instead of the field names.
            editor.putString("cwMode", clanWarMode.toString());
            editor.putString("cwSize", clanWarSize.toString());
            editor.putBoolean("showAllClanWars", showAllClanWars);
            editor.putString("arenaMode", arenaMode.toString());
            editor.putString("teamArenaSize", teamArenaSize.toString());
            editor.putFloat("controlOpacity", controlOpacity);
            editor.putString("desiredLocaleLanguage", desiredLocaleLanguage);
            editor.putString("desiredLocaleCountry", desiredLocaleCountry);
            editor.putBoolean("useCustomAvatar", useCustomAvatar);
            editor.putString("currentFBToken", currentFBToken);
            editor.putString("lastSentFBToken", lastSentFBToken);
            editor.putBoolean("mayhem", mayhem);
            editor.putBoolean("challengesEnabled", challengesEnabled);
            editor.putInt("upgradeSize", upgradeSize);
            editor.putString("googleProfilePicURL", googleProfilePicURL);
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background, without reporting a write failure.
            editor.apply();
        } catch (Exception e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
