package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.AccountApi;
import app.billing.JsonCallback;
import app.billing.ClanInvitee;
import app.billing.PurchasePricesCallback;
import app.builder.ClientBuilder;
import app.callbacks.LoginCallback;
import app.client.ClientKey;
import app.ui2.ArenaTeamPurchaseFragment;
import app.ui2.ClanInviteesFragment;
import app.ui2.LeaderboardFragment;
import game.model.RoomInfo;
import leaderboard.ArenaEntry;
import logging.AppLog;

/**
 * Merged class: kind picks what an instance is. Kind 8 is the Play services API descriptor of
 * ClientTelemetry (TelemetryApiClient.API): name, client builder and client key. Kinds 4-7 are
 * web-API reply handlers, owner the AccountApi and target the screen or callback:
 * 4 GetPurchasePrices (a PurchasePricesCallback; one RoomInfo per price: name the item type, count
 * the item id, capacity the price in coins), 5 GetClanInvitees (the ClanInviteesFragment's list),
 * 6 GetClanWarLeaderBoards (the LeaderboardFragment's clan war table), 7 GetArenaTeamPurchaseInfo
 * (a LoginCallback on the ArenaTeamPurchaseFragment; extra the team size selected then).
 * A null reply (the request failed; HttpPostTask has shown why) changes nothing.
 */
public final class g1_2 implements JsonCallback {
    public final int kind;
    /** Kind 8: the client builder; kinds 4-7: the AccountApi. */
    public final Object owner;
    /** Kind 8: the client key; kinds 4-7: the callback. */
    public final Object target;
    /** Kind 8: the API name. */
    public final String name;
    /** Kind 7: the team size selected when the request was sent. */
    public Object extra;

    public g1_2(String name, ClientBuilder builder, ClientKey key, int kind) {
        this.name = name;
        this.owner = builder;
        this.target = key;
        this.kind = kind;
    }

    public g1_2(AccountApi api, Object target, int kind, boolean unused) {
        this.name = null;
        this.owner = api;
        this.target = target;
        this.kind = kind;
    }

    public g1_2(AccountApi api, Object target, Object extra, int kind) {
        this(api, target, kind, false);
        this.extra = extra;
    }

    @Override
    public void onResponse(JSONObject json) {
        AccountApi api = (AccountApi) owner;
        if (json == null)
            return;
        try {
            boolean failed = json.has("Error") && !json.isNull("Error");
            switch (kind) {
                case 4: {
                    if (failed)
                        return;
                    JSONArray items = json.getJSONArray("Items");
                    ArrayList<RoomInfo> prices = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        RoomInfo price = new RoomInfo();
                        price.name = item.getString("ItemType");
                        price.count = item.getInt("ItemID");
                        price.capacity = item.getInt("Price");
                        prices.add(price);
                    }
                    ((PurchasePricesCallback) target).onPricesLoaded(prices);
                    return;
                }
                case 5: {
                    if (failed)
                        return;
                    JSONArray items = json.getJSONArray("ClanInvitees");
                    ArrayList<ClanInvitee> invitees = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        ClanInvitee invitee = new ClanInvitee();
                        invitee.accountId = items.getJSONObject(i).getInt("Id");
                        invitee.name = items.getJSONObject(i).getString("Name");
                        invitees.add(invitee);
                    }
                    ClanInviteesFragment fragment = (ClanInviteesFragment) target;
                    if (fragment.activity != null) {
                        fragment.memberAdapter.clear();
                        fragment.memberAdapter.addAll(invitees);
                        fragment.memberAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                case 6: {
                    // Same rows as the arena table: Items of Name, Wins, Losses, Draws from StartIndex.
                    JSONArray items = json.getJSONArray("Items");
                    int start = json.getInt("StartIndex") + 1;
                    ArrayList entries = new ArrayList<ArenaEntry>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        ArenaEntry entry = new ArenaEntry();
                        entry.name = item.getString("Name");
                        entry.rank = start + i;
                        entry.wins = item.getInt("Wins");
                        entry.losses = item.getInt("Losses");
                        entry.draws = item.getInt("Draws");
                        entries.add(entry);
                    }
                    ((LeaderboardFragment) target).showSoloTable(entries);
                    return;
                }
                default: {
                    // 7: price of a new arena team and the coins held; confirming needs the price.
                    if (failed)
                        return;
                    int price = json.getInt("Price");
                    api.activity.lastUpdateMillis.set(json.getLong("Coins"));
                    ArenaTeamPurchaseFragment fragment = (ArenaTeamPurchaseFragment) ((LoginCallback) target).owner;
                    if (fragment.activity != null) {
                        fragment.count = price;
                        fragment.infoText.setText(String.valueOf(price));
                        fragment.confirmButton.setEnabled(true);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            api.activity.messageQueue.showMessage("Failed to parse reply " + kind + ". " + e.getMessage());
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
