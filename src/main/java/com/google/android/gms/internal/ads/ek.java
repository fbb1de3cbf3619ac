package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.AccountApi;
import app.billing.DailyQuestResponse;
import app.billing.EffectsCallback;
import app.billing.GameListener;
import app.billing.JsonCallback;
import app.billing.MemberInfo;
import app.billing.TeamInfo;
import app.billing.TeamListCallback;
import app.ui2.DailyQuestFragment;
import app.ui2.LeaderboardFragment;
import game.arena.ArenaSize;
import leaderboard.ClanXpEntry;
import logging.AppLog;

/**
 * Web-API reply handlers built as (api, target, kind, false); kind picks the reply:
 * 4 GetActiveEffects (target an EffectsCallback: XP multiplier and its seconds left),
 * 5 GetTeamList (a TeamListCallback: the player's arena teams), 6 GetXPLeaderBoard (the
 * LeaderboardFragment's player XP table), 7 RandomizeDQ (a DailyQuestFragment; the reply is the
 * daily quest, as for ResetDQ), 8 SetName (the name sent; on success it becomes the account name).
 * A null reply (the request failed; HttpPostTask has shown why) changes nothing.
 */
public final class ek implements JsonCallback {
    public final AccountApi api;
    public final Object target;
    public final int kind;

    public ek(AccountApi api, Object target, int kind, boolean unused) {
        this.api = api;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(JSONObject json) {
        if (kind == 7) {
            new DailyQuestResponse(api, (DailyQuestFragment) target, 1).onResponse(json);
            return;
        }
        if (json == null)
            return;
        String error = json.has("Error") && !json.isNull("Error") ? json.optString("Error") : null;
        try {
            switch (kind) {
                case 4:
                    if (error == null)
                        ((EffectsCallback) target).onCountChanged(json.getInt("XPMultiplier"), json.getInt("XPMultiplierDurationRemainingS"));
                    break;
                case 5: {
                    if (error != null)
                        break;
                    JSONArray items = json.getJSONArray("Teams");
                    ArrayList<TeamInfo> teams = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        TeamInfo team = new TeamInfo();
                        team.id = item.getInt("TeamID");
                        team.name = item.getString("Name");
                        team.size = ArenaSize.valueOf(item.getString("Size"));
                        team.active = item.optBoolean("Active");
                        JSONArray members = item.getJSONArray("Members");
                        for (int j = 0; j < members.length(); j++) {
                            MemberInfo member = new MemberInfo();
                            member.id = members.getJSONObject(j).getInt("AccountID");
                            member.name = members.getJSONObject(j).getString("Name");
                            team.members.add(member);
                        }
                        teams.add(team);
                    }
                    ((TeamListCallback) target).onTeamsLoaded(teams);
                    break;
                }
                case 6: {
                    // Same layout as GetClanXPLeaderBoard: parallel Names and XPs from StartIndex.
                    JSONArray names = json.getJSONArray("Names");
                    JSONArray xps = json.getJSONArray("XPs");
                    int start = json.getInt("StartIndex");
                    ArrayList<ClanXpEntry> entries = new ArrayList<>();
                    for (int i = 0; i < xps.length(); i++) {
                        ClanXpEntry entry = new ClanXpEntry();
                        entry.name = names.getString(i);
                        entry.xp = xps.getLong(i);
                        entry.rank = start + i + 1;
                        entries.add(entry);
                    }
                    ((LeaderboardFragment) target).showClanXpTable(entries);
                    break;
                }
                default:
                    // 8: the server took the name; listeners refresh the account views.
                    if (error == null) {
                        api.activity.settings.accountName = (String) target;
                        for (GameListener listener : api.activity.messageQueue.listeners)
                            listener.onConnected();
                    }
                    break;
            }
        } catch (Exception e) {
            api.activity.messageQueue.showMessage("Failed to parse reply " + kind + ". " + e.getMessage());
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
