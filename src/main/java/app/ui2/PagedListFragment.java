/*
 * Loads one page of the clan's members at a time from webApi, keyed by settings.clanName and an
 * offset of currentPage times 100. A0 and the arrow buttons request a page with this fragment as
 * the callback. onMembersLoaded replaces the list and writes the page label, and updatePageButtons
 * keeps each arrow enabled only where a move stays in range.
 */
package app.ui2;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import software.torrozo.rebellious.R;
import app.adapter.RosterAdapter;
import app.billing.ClanMembersCallback;
import software.torrozo.rebellious.application.MainActivity;

/**
 * Shows clan members 100 per page, for pages 0 through 9.
 */
public class PagedListFragment extends BaseGameFragment implements android.widget.RadioGroup.OnCheckedChangeListener, android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, ClanMembersCallback {
    public RosterAdapter listAdapter;
    public Button backButton;
    public ImageButton nextPageButton;
    public android.widget.ImageButton prevPageButton;
    public TextView pageLabel;
    /**
     * Zero-based, and it survives A0 calls, so a repeated A0 reloads the page last shown.
     */
    public int currentPage = 0;
    public ListView itemList;

    @Override
    public final void A0() {
        S = true;
        MainActivity activity = this.activity;
        // For example, currentPage 3 requests members starting at offset 300.
        activity.webApi.getClanMembers(activity.settings.clanName, currentPage * 100, this);
    }

    @Override
    public final void onClick(android.view.View view) {
        if (view == this.backButton) {
            this.activity.onBackPressed();
        }

        if (view == this.nextPageButton && this.currentPage < 9) {
            // The page number and arrows update before the response arrives; the label changes
            // only in onMembersLoaded.
            this.currentPage++;
            MainActivity host = this.activity;
            host.webApi.getClanMembers(host.settings.clanName, currentPage * 100, this);
            updatePageButtons();
        }
        if (view == this.prevPageButton && this.currentPage > 0) {
            this.currentPage--;
            MainActivity host = this.activity;
            host.webApi.getClanMembers(host.settings.clanName, currentPage * 100, this);
            updatePageButtons();
        }
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_paged_list, viewGroup, false);

        this.backButton = (Button) view.findViewById(R.id.back_button);
        this.itemList = (ListView) view.findViewById(R.id.item_list_paged);
        this.pageLabel = (TextView) view.findViewById(R.id.page_label);
        this.prevPageButton = (ImageButton) view.findViewById(R.id.prev_page_button);
        this.nextPageButton = (ImageButton) view.findViewById(R.id.next_page_button);

        // The label stays empty until the first page loads.
        this.pageLabel.setText("");

        // Called here so that page 0 starts with the previous arrow disabled.
        updatePageButtons();

        return view;
    }

    @Override
    public final void onMembersLoaded(ArrayList members) {
        // Shows the one-based page out of ten; for example, currentPage 0 gives 1/10.
        this.pageLabel.setText((this.currentPage + 1) + "/10");

        this.listAdapter.clear();
        // addAll after clear swaps in the new page's members.
        this.listAdapter.addAll(members);
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(android.widget.AdapterView adapterView, android.view.View view, int i, long j) {
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    /**
     * Uses the same bounds as onClick: no earlier page than 0 and no later page than 9.
     */
    public final void updatePageButtons() {
        this.prevPageButton.setEnabled(this.currentPage > 0);
        this.nextPageButton.setEnabled(this.currentPage < 9);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        this.listAdapter = new RosterAdapter(this.activity, 2, false);
        this.itemList.setAdapter(this.listAdapter);

        this.backButton.setOnClickListener(this);
        this.prevPageButton.setOnClickListener(this);
        this.nextPageButton.setOnClickListener(this);
    }
}
