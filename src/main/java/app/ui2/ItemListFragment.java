/*
 * Shows the team list fetched from webApi. A0 makes the empty-text view visible and requests the
 * list, with this fragment as the callback. onTeamsLoaded replaces the adapter's contents, then
 * either hides that view or leaves it showing the no-items message.
 */
package app.ui2;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import software.torrozo.rebellious.R;
import app.adapter.ClanMemberAdapter;
import app.billing.TeamInfo;
import app.billing.TeamListCallback;

public class ItemListFragment extends BaseGameFragment implements android.view.View.OnClickListener, TeamListCallback {
    public Button backButton;
    public Button actionButton;
    public ClanMemberAdapter listAdapter;
    public static int returnScreen = 2;

    public TextView emptyText;
    public ListView itemList;

    @Override
    public final void A0() {
        S = true;

        // 0 is View.VISIBLE, so the text stays on screen until results arrive.
        this.emptyText.setVisibility(0);

        this.activity.webApi.getTeamList(this);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        this.actionButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        // The adapter receives this fragment as well as the activity.
        this.listAdapter = new ClanMemberAdapter(this.activity, this);
        this.itemList.setAdapter(this.listAdapter);
    }

    @Override
    public final void onClick(android.view.View view) {
        if (view == this.backButton) {
            this.activity.onBackPressed();
        }

        if (view == this.actionButton) {
            this.activity.requestScreen(38);
        }
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_item_list, viewGroup, false);

        this.itemList = (ListView) view.findViewById(R.id.item_list);
        this.emptyText = (TextView) view.findViewById(R.id.item_list_empty);

        this.actionButton = (Button) view.findViewById(R.id.action_button);
        this.backButton = (Button) view.findViewById(R.id.back_button);

        return view;
    }

    @Override
    public final void onTeamsLoaded(ArrayList teams) {
        // With no activity the result is dropped and the list keeps its previous rows.
        if (this.activity == null) {
            return;
        }

        // Clearing first means each response replaces the list instead of extending it.
        this.listAdapter.clear();
        for (TeamInfo teamList : (ArrayList<TeamInfo>) teams) {
            this.listAdapter.add(teamList);
        }
        this.listAdapter.notifyDataSetChanged();

        if (teams.size() > 0) {
            // 8 is View.GONE. With an empty list the view stays visible and shows the no-items
            // text instead.
            this.emptyText.setVisibility(8);
        } else {
            this.emptyText.setText(R.string.no_items);
        }
    }
}
