/*
 * Fills rows of a competitor list from two item types. A MemberEntry row shows its name and a role
 * label and offers one button. Any other item is read as a PlayerEntry and shows the shared
 * competition state in a state-specific colour, plus the adapter-wide wins/played score, and
 * offers the other button. The wins, played and state fields are set from outside and apply to
 * every player row alike. They must be assigned before player rows are drawn, and a later change
 * shows only after the list redraws.
 */
package app.adapter;

import software.torrozo.rebellious.R;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.internal.ads.D2_2;

import java.util.UUID;

import app.billing.UiStrings;
import app.listener.RowClickListener;
import competition.CompetitionState;
import app.competition.MemberEntry;
import app.competition.PlayerEntry;
import app.util.Util;
import software.torrozo.rebellious.application.MainActivity;

public final class ItemAdapter extends ArrayAdapter
{
    /**
     * Shown as "wins/played" on every player row; for example, wins 3 and played 5 give "3/5".
     */
    public int wins;
    public int played;
    /**
     * Must be non-null whenever a player row is drawn, since getView calls ordinal() on it; the
     * INVALID value hides those rows.
     */
    public CompetitionState state;
    public final MainActivity activity;

    public ItemAdapter(final MainActivity a)
    {
        super(a, R.layout.row_competitor);
        this.activity = a;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent)
    {
        MainActivity mainactivity = this.activity;
        // A recycled row is reused as is, so each branch below sets every view's text, visibility
        // and listener again.
        if (view == null)
            view = ((LayoutInflater)mainactivity.getSystemService("layout_inflater")).inflate(R.layout.row_competitor, parent, false);
        TextView nameView = (TextView)view.findViewById(R.id.name_text);
        TextView stateView = (TextView)view.findViewById(R.id.status_line);
        TextView detailView = (TextView)view.findViewById(R.id.detail_text);
        android.widget.ImageButton memberButton = (ImageButton)view.findViewById(R.id.spectate_button);
        android.widget.ImageButton playerButton = (ImageButton)view.findViewById(R.id.kick_button);
        // Reset here because a player row drawn earlier while the state was INVALID may have
        // hidden this recycled view.
        view.setVisibility(View.VISIBLE);
        String roleLabel;
        Resources resources;
        UUID uuid;
        String label;
        if (getItem(position) instanceof MemberEntry)
        {
            MemberEntry member = (MemberEntry)getItem(position);
            nameView.setText(member.name);
            stateView.setVisibility(TextView.GONE);
            detailView.setVisibility(TextView.VISIBLE);
            roleLabel = app.billing.UiStrings.getStateLabel(member.role, mainactivity.getResources());
            // Highlighted members get the role label, with a line break, passed through the
            // highlight_format string; other members show the bare label.
            detailView.setText(member.highlighted ? Util.formatString(mainactivity, R.string.highlight_format, D2_2.j(roleLabel, "\n")) : roleLabel);
            memberButton.setVisibility(ImageButton.VISIBLE);
            memberButton.setOnClickListener(new ActionClickListener2(this, member, 3));
            playerButton.setVisibility(ImageButton.GONE);
        } else
        {
            PlayerEntry player = (PlayerEntry)getItem(position);
            nameView.setText(player.name);
            stateView.setVisibility(TextView.VISIBLE);
            resources = mainactivity.getResources();
            uuid = UiStrings.SERVICE_UUID;
            // Label text for the current competition state
            int ordinal = state.ordinal();
            // Labels are picked by ordinal, while the colours below are picked by constant, so
            // reordering CompetitionState changes the labels only. Ordinal 1 and any value past 5
            // fall to the not_available text.
            switch (ordinal)
            {
                case 0:
                    label = resources.getString(R.string.unknown_label);
                    break;
                case 2:
                    label = resources.getString(R.string.state_forming);
                    break;
                case 3:
                    label = resources.getString(R.string.state_searching);
                    break;
                case 4:
                    label = resources.getString(R.string.state_in_game);
                    break;
                case 5:
                    label = resources.getString(R.string.state_done);
                    break;
                default:
                    label = resources.getString(R.string.not_available);
                    break;
            }
            stateView.setText(label);
            // INVALID hides the whole row after its label is set; any state not listed gets the
            // amount_text colour.
            if (state == CompetitionState.INVALID)
                view.setVisibility(View.GONE);
            else
            if (state == CompetitionState.FORMING)
                stateView.setTextColor(mainactivity.getResources().getColor(R.color.competition_forming));
            else
            if (state == CompetitionState.SEARCHING)
                stateView.setTextColor(mainactivity.getResources().getColor(R.color.competition_searching));
            else
            if (state == CompetitionState.COMPETING)
                stateView.setTextColor(mainactivity.getResources().getColor(R.color.competition_active));
            else
            if (state == CompetitionState.DONE)
                stateView.setTextColor(mainactivity.getResources().getColor(R.color.competition_done));
            else
                stateView.setTextColor(mainactivity.getResources().getColor(R.color.amount_text));
            detailView.setVisibility(TextView.VISIBLE);
            label = (new StringBuilder()).append(wins).append("/").append(played).toString();
            detailView.setText(player.highlighted ? Util.formatString(mainactivity, R.string.highlight_format, D2_2.j(label, "\n")) : label);
            memberButton.setVisibility(ImageButton.GONE);
            playerButton.setVisibility(ImageButton.VISIBLE);
            playerButton.setOnClickListener(new RowClickListener(this, 3));
        }
        return view;
    }
}
