/*
 * Progress screen that lists upgrades in a PlayerAdapter, marks the ones found in a TotalStats
 * set, and shows a count and percentage of the total. In client mode 1 the data comes from local
 * settings; in other modes it comes from web requests. onRoomUpdate and onDisconnected replace
 * clanData and call refreshClanList, which redraws the text and the adapter. The fragment listens
 * to the message queue only while resumed, and onViewCreated must build the adapter before any
 * refresh.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.adapter.PlayerAdapter;
import app.billing.GameListener;
import game.model.ClanRole;
import game.model.TotalStats;
import game.model.Upgrade;
import software.torrozo.rebellious.R;

public class ClanListFragment extends BaseGameFragment implements View.OnClickListener, GameListener
{
    public static int returnScreen = 2;

    public PlayerAdapter clanAdapter;
    public Button closeButton;
    public ListView clanListView;
    public TextView countText;
    public TextView filterText;
    public TextView loadingText;
    /**
     * clanData supplies the unlocked set read by refreshClanList; memberMap is handed to the
     * adapter as its percentages and decides whether filterText is shown.
     */
    public TotalStats clanData;
    public Map memberMap;

    public ClanListFragment()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The loading text stays visible until refreshClanList hides it.
        this.loadingText.setVisibility(View.VISIBLE);

        if (activity.gameClient.clientMode == 1)
        {
            // Mode 1 reads the stats stored under the null key and draws them at once, before the
            // listener is registered.
            clanData = (TotalStats) activity.settings.statsByMode.get(null);
            refreshClanList();
        }

        activity.messageQueue.addListener(this);

        if ((activity.gameClient.clientMode != 1))
        {
            // previousScreen 1, set by AccountFragment.onResume, requests stats for
            // selectedFriendId and calls getAchievementStats with false; any other value requests
            // clan stats for pendingNameInput and passes true.
            if (activity.previousScreen == 1)
            {
                activity.webApi.getPlayerStats(null, activity.selectedFriendId, this);
                activity.webApi.getAchievementStats(false, this);
            }
            else
            {
                activity.webApi.getClanStats(null, activity.pendingNameInput, this);
                activity.webApi.getAchievementStats(true, this);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        activity.messageQueue.removeListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        closeButton.setOnClickListener(this);

        // The adapter starts with nothing selected and an empty percentage map until
        // refreshClanList supplies real ones.
        Set<Integer> selected = new HashSet<>();
        ArrayList<Upgrade> upgrades;
        if (activity.gameClient.clientMode == 1)
            upgrades = Upgrade.AVAILABLE_UPGRADES;
        else
            upgrades = Upgrade.ALL_UPGRADES;

        // The upgrade list chosen here must match the total used in refreshClanList:
        // AVAILABLE_UPGRADES in mode 1, ALL_UPGRADES otherwise.
        clanAdapter = new PlayerAdapter(activity, R.layout.row_upgrade, upgrades);
        clanAdapter.selected = selected;
        clanAdapter.players = upgrades;
        clanAdapter.percentages = new ConcurrentHashMap<>();
        this.clanListView.setAdapter(clanAdapter);
    }

    @Override
    public void onSignedInChanged(final boolean x)
    {
    }

    @Override
    public void onError(final String error)
    {
    }

    @Override
    public void onMessage(final String msg, final String senderName, final boolean toClan)
    {
    }

    @Override
    public void onConnected()
    {
    }

    @Override
    public void onDisconnected()
    {
        // A disconnect replaces the data with an empty TotalStats, so the list redraws with
        // nothing unlocked.
        this.clanData = new TotalStats();
        refreshClanList();
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public void onLobbyUpdate(final String roomId, final boolean roomType, final ClanRole clanRole, final int allowAnons, final ClanRole clanRole2)
    {
    }

    @Override
    public void onNotice(final String msg)
    {
    }

    @Override
    public void onClick(final View v)
    {
        if (v == this.closeButton)
            activity.onBackPressed();
    }

    /**
     * Redraws the count, the filter hint and the adapter from clanData and memberMap. The text
     * views from onCreateView and the clanAdapter from onViewCreated must exist before this runs.
     */
    public void refreshClanList()
    {
        if (activity == null)
            return;

        if (clanData == null)
        {
            countText.setVisibility(View.GONE);
        }
        else
        {
            countText.setVisibility(View.VISIBLE);
            // The filter hint shows only for a non-empty memberMap; a null or empty map hides it.
            if ((memberMap != null) && (memberMap.size() > 0))
                filterText.setVisibility(View.VISIBLE);
            else
                filterText.setVisibility(View.GONE);

            int total;
            int count;

            if (activity.gameClient.clientMode == 1)
            {
                total = Upgrade.AVAILABLE_UPGRADES.size();
                // Mode 1 counts against AVAILABLE_UPGRADES and takes the tier 5 and special sizes
                // off the unlocked count, e.g. 30 unique entries with 5 tier 5 and 3 special
                // upgrades give a count of 22.
                count = clanData.uniquePlayers.size() - Upgrade.TIER_5_UPGRADES.size() - Upgrade.SPECIAL_UPGRADES.size();
            }
            else
            {
                total = Upgrade.ALL_UPGRADES.size();
                count = clanData.uniquePlayers.size();
            }

            // Multiplying before dividing keeps integer precision, and the result is truncated: 22
            // of 40 gives 55, and 23 of 40 gives 57.
            int pct = 100 * count / total;

            countText.setText(String.format("%s: %d / %d (%d%%)", getString(R.string.progress_label), count, total, pct));
        }

        // The adapter marks entries found in uniquePlayers and shows memberMap values as
        // percentages; it is notified after each change.
        clanAdapter.selected = clanData.uniquePlayers;
        clanAdapter.notifyDataSetChanged();

        clanAdapter.percentages = memberMap;
        clanAdapter.notifyDataSetChanged();

        clanAdapter.notifyDataSetChanged();

        this.loadingText.setVisibility(View.GONE);
    }

    @Override
    public void onRoomUpdate(final TotalStats cs, final Set invitees, final String roomId, final String roomName, final boolean minimalArtMode)
    {
        // Room updates supply the stats used as clanData; the other parameters are ignored here.
        this.clanData = cs;
        refreshClanList();
    }

    @Override
    public void onListUpdate(final ArrayList names)
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_clan_list, container, false);

        this.closeButton = (Button) view.findViewById(R.id.closeButton);
        this.clanListView = (ListView) view.findViewById(R.id.clanListView);
        this.loadingText = (TextView) view.findViewById(R.id.loadingText);
        this.countText = (TextView) view.findViewById(R.id.countText);
        this.filterText = (TextView) view.findViewById(R.id.filterText);

        return view;
    }
}
