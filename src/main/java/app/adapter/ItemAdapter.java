package app.adapter;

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

/**
 * Rows are MemberEntry or PlayerEntry objects; anything else fails the PlayerEntry cast in
 * getView. wins, played and state are shared by every player row, not stored per entry.
 */
public final class ItemAdapter extends ArrayAdapter
{
    public int wins;
    public int played;
    public CompetitionState state;
    public final MainActivity activity;

    /**
     * Passes the same layout to the superclass that getView inflates for recycled-null rows.
     */
    public ItemAdapter(final MainActivity a)
    {
        super(a, 2131492968);
        this.activity = a;
    }

    @Override
    public final View getView(final int i, View view, final ViewGroup viewgroup)
    {
        MainActivity mainactivity = this.activity;
        if (view == null)
            view = ((LayoutInflater)mainactivity.getSystemService("layout_inflater")).inflate(2131492968, viewgroup, false);
        TextView textview = (TextView)view.findViewById(2131296924);
        TextView textview1 = (TextView)view.findViewById(2131296951);
        TextView textview2 = (TextView)view.findViewById(2131296910);
        android.widget.ImageButton imagebutton = (ImageButton)view.findViewById(2131296576);
        android.widget.ImageButton imagebutton1 = (ImageButton)view.findViewById(2131296568);
        // Reset first because a recycled row may have been hidden by an earlier INVALID state.
        view.setVisibility(View.VISIBLE);
        String s;
        Resources resources;
        UUID uuid;
        String s2;
        if (getItem(i) instanceof MemberEntry)
        {
            MemberEntry clanmember = (MemberEntry)getItem(i);
            textview.setText(clanmember.name);
            textview1.setVisibility(TextView.GONE);
            textview2.setVisibility(TextView.VISIBLE);
            s = app.billing.UiStrings.getStateLabel(clanmember.role, mainactivity.getResources());
            // Highlighted members get the role label wrapped through a format string; others show
            // the bare label.
            textview2.setText(clanmember.highlighted ? Util.formatString(mainactivity, 2131689773, D2_2.j(s, "\n")) : s);
            imagebutton.setVisibility(ImageButton.VISIBLE);
            // Member rows show only the first button; player rows show only the second, so each
            // branch sets both.
            imagebutton.setOnClickListener(new ActionClickListener2(this, clanmember, 3));
            imagebutton1.setVisibility(ImageButton.GONE);
        } else
        {
            PlayerEntry groupplayer = (PlayerEntry)getItem(i);
            textview.setText(groupplayer.name);
            textview1.setVisibility(TextView.VISIBLE);
            resources = mainactivity.getResources();
            uuid = UiStrings.SERVICE_UUID;
            // Label text for the current competition state
            int ordinal = state.ordinal();
            switch (ordinal)
            {
                case 0:
                    s2 = resources.getString(2131690055);
                    break;
                case 2:
                    s2 = resources.getString(2131689679);
                    break;
                case 3:
                    s2 = resources.getString(2131689959);
                    break;
                case 4:
                    s2 = resources.getString(2131689718);
                    break;
                case 5:
                    s2 = resources.getString(2131689617);
                    break;
                default:
                    s2 = resources.getString(2131689803);
                    break;
            }
            textview1.setText(s2);
            // INVALID hides the whole row, but text and colors below are still set so the recycled
            // view stays consistent.
            if (state == CompetitionState.INVALID)
                view.setVisibility(View.GONE);
            else
            if (state == CompetitionState.FORMING)
                textview1.setTextColor(mainactivity.getResources().getColor(2131099699));
            else
            if (state == CompetitionState.SEARCHING)
                textview1.setTextColor(mainactivity.getResources().getColor(2131099787));
            else
            if (state == CompetitionState.COMPETING)
                textview1.setTextColor(mainactivity.getResources().getColor(2131099762));
            else
            if (state == CompetitionState.DONE)
                textview1.setTextColor(mainactivity.getResources().getColor(2131099657));
            else
                textview1.setTextColor(mainactivity.getResources().getColor(2131099944));
            textview2.setVisibility(TextView.VISIBLE);
            // Same figures on every player row, e.g. wins 3 and played 5 give "3/5".
            s2 = (new StringBuilder()).append(wins).append("/").append(played).toString();
            textview2.setText(groupplayer.highlighted ? Util.formatString(mainactivity, 2131689773, D2_2.j(s2, "\n")) : s2);
            imagebutton.setVisibility(ImageButton.GONE);
            imagebutton1.setVisibility(ImageButton.VISIBLE);
            imagebutton1.setOnClickListener(new RowClickListener(this, 3));
        }
        return view;
    }
}
