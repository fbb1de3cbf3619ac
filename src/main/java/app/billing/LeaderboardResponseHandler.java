/*
 * Turns a leaderboard JSON reply into a list of entries and hands it to a LeaderboardFragment. The
 * mode fixed at construction picks the layout. Mode 0 reads parallel Names and Scores arrays, mode
 * 1 reads parallel Names and XPs arrays with ranks, and any other value reads an array of arena
 * objects. A null reply shows nothing. A parse failure is reported through
 * StringFormat.reportError with any server Error text, and then no table is shown.
 */
package app.billing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.LeaderboardFragment;
import leaderboard.ArenaEntry;
import leaderboard.ClanXpEntry;
import leaderboard.HighScoreEntry;
import messages.ClanLog;
import util.StringFormat;

public final class LeaderboardResponseHandler implements JsonCallback {

    public final AccountApi server;
    public final LeaderboardFragment listener;
    /**
     * 0 selects high scores, 1 selects clan XP, and every other value selects the arena table.
     */
    public final int mode;

    public LeaderboardResponseHandler(AccountApi server, LeaderboardFragment listener, int mode) {
        this.mode = mode;
        this.server = server;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject json) {
        switch (mode) {
            case 0:
                if (json != null) {
                    String debug = "";
                    try {
                        // The Error text is captured before parsing so it can be appended to the
                        // failure report if a later read throws.
                        String error = json.has("Error") && !json.isNull("Error") ? json.getString("Error") : "";
                        debug = error;
                        ArrayList<HighScoreEntry> list = new ArrayList();
                        // Count, not the array lengths, sets the number of rows. If Names or
                        // Scores is shorter, getString or getInt throws and the whole table is
                        // reported as a failure.
                        int count = json.getInt("Count");

                        // These placeholders are overwritten in the next loop; they stay only if
                        // an exception interrupts it.
                        for (int i = 0; i < count; i++)
                            list.add(new HighScoreEntry("ERROR", 0));

                        JSONArray names = json.getJSONArray("Names");
                        JSONArray scores = json.getJSONArray("Scores");

                        for (int i = 0; i < count; ++i) {
                            HighScoreEntry entry = list.get(i);
                            entry.name = names.getString(i);
                            entry.score = scores.getInt(i);

                        }

                        listener.showPlayerXpTable(list);
                    } catch (Exception e) {
                        ClanLog messageQueue = server.activity.messageQueue;
                        StringFormat.reportError(e, StringFormat.concat("Failed to parse RequestHighScoresLB. ", debug, " "), messageQueue);
                    }
                }
                return;
            case 1:
                if (json != null) {
                    String debug = "";
                    try {
                        String error = json.has("Error") && !json.isNull("Error") ? json.getString("Error") : "";
                        debug = error;

                        ArrayList<ClanXpEntry> list = new ArrayList();

                        JSONArray names = json.getJSONArray("Names");
                        JSONArray mmr = json.getJSONArray("XPs");
                        int startIndex = json.getInt("StartIndex");

                        // The XPs array length sets the row count, so an extra name is ignored and
                        // a missing one throws.
                        int count = mmr.length();
                        for (int i = 0; i < count; ++i)
                            list.add(new ClanXpEntry());

                        for (int i = 0; i < count; ++i) {
                            ClanXpEntry entry = list.get(i);
                            entry.name = names.getString(i);
                            entry.xp = mmr.getLong(i);
                            // Ranks are 1-based and offset by the page start. For example,
                            // StartIndex 20 makes the first row rank 21.
                            entry.rank = (startIndex + i) + 1;
                        }

                        listener.showMmrTable(list);
                    } catch (Exception e) {
                        ClanLog messageQueue = server.activity.messageQueue;
                        StringFormat.reportError(e, StringFormat.concat("Failed to parse RequestClanXPLB. ", debug, " "), messageQueue);
                    }
                }
                return;
            // Any mode other than 0 or 1 lands here.
            default:
                if (json != null) {
                    String debug = "";
                    try {
                        String error = json.has("Error") && !json.isNull("Error") ? json.getString("Error") : "";
                        debug = error;

                        JSONArray items = json.getJSONArray("Items");
                        int startIndex = json.getInt("StartIndex") + 1;

                        ArrayList<ArenaEntry> list = new ArrayList<>();

                        for (int i = 0; i < items.length(); ++i) {
                            JSONObject item = items.getJSONObject(i);

                            // A missing or JSON-null MMR becomes 0, while Name, Wins, Losses and
                            // Draws are required.
                            int MMR = item.has("MMR") && !item.isNull("MMR") ? item.getInt("MMR") : 0;
                            String name = item.getString("Name");
                            int wins = item.getInt("Wins");
                            int losses = item.getInt("Losses");
                            int draws = item.getInt("Draws");
                            ArenaEntry entry = new ArenaEntry();
                            entry.name = name;
                            // startIndex already includes the +1, so StartIndex 0 gives ranks 1, 2
                            // and onward.
                            entry.rank = startIndex + i;
                            entry.wins = wins;
                            entry.losses = losses;
                            entry.draws = draws;
                            entry.rating = MMR;
                            list.add(entry);
                        }

                        listener.showArenaTable(list);
                    } catch (Exception e) {
                        ClanLog messageQueue = server.activity.messageQueue;
                        StringFormat.reportError(e, StringFormat.concat("Failed to parse RequestArenaLB. ", debug, " "), messageQueue);
                    }
                }
                return;
        }
    }
}
