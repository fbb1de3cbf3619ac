/*
 * Team picker: A0 shows the status line and asks the web API for the team list with
 * LoginCallback(this, 13), and E0 attaches a RosterAdapter to the list. Choosing a row either
 * sends a team arena queue request for that team over the game connection, when the static
 * MODE_QUEUE is 1, or invites activity.selectedFriendId to that team through the web API; both
 * paths then go back.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.logging.Level;

import app.adapter.RosterAdapter;
import app.billing.TeamInfo;
import app.callbacks.LoginCallback;
import logging.AppLog;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import game.model.GameClient;
import software.torrozo.rebellious.application.MainActivity;

public class TeamArenaFragment extends BaseGameFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static, so its value is shared by every instance; any value but 1 selects the invite path.
     */
    public static int MODE_QUEUE = 1;
    public static int returnScreen = 2;
    public ListView teamList = null;
    public Button backButton = null;
    public TextView emptyView = null;
    public RosterAdapter roster;

    @Override
    public final void A0() {
        this.S = true;
        // The status line is made visible before the request, and this class never hides it.
        this.emptyView.setVisibility(View.VISIBLE);
        this.activity.webApi.getTeamList(new LoginCallback(this, 13));
    }

    @Override
    public final void E0(View view, Bundle savedState) {
        this.backButton.setOnClickListener(this);
        this.teamList.setOnItemClickListener(this);
        this.roster = new RosterAdapter(this.activity, 6);
        this.teamList.setAdapter(this.roster);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.backButton) {
            this.activity.onBackPressed();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeamInfo team = (TeamInfo)this.roster.getItem(position);
        if (MODE_QUEUE == 1) {
            GameClient game = this.activity.gameClient;
            int teamId = team.id;
            synchronized (game) {
                // Runs under the GameClient lock; reconnecting is cleared before the request is
                // built.
                game.reconnecting = false;
                ExtendedDataOutputStream stream = new ExtendedDataOutputStream();
                int connectionId = game.connection.getLocalPort();
                byte[] data;
                try {
                    // Packet order: header with the local port, team id, then false.
                    Packet.writeHeaderWithInt(stream, PacketType.TEAM_ARENA_QUEUE_REQUEST, connectionId);
                    stream.writeInt(teamId);
                    stream.writeBoolean(false);
                    data = stream.bytes.toByteArray();
                } catch (Exception e) {
                    AppLog.log(Level.SEVERE, "Exception occurred writing data.\n" + e.toString(), e);
                    data = null;
                }

                // The same bytes, or null after a write failure, are also kept in pendingData.
                game.pendingData = data;
                game.connection.send(data);
            }

            // Goes back at once, without waiting for a reply.
            this.activity.onBackPressed();
        } else {
            MainActivity activity = this.activity;
            // The invitee is whichever player activity.selectedFriendId holds.
            activity.webApi.sendTeamInvite(team.id, activity.selectedFriendId);
            this.activity.onBackPressed();
        }

    }

    @Override
    public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_team_arena, container, false);
        this.teamList = (ListView) view.findViewById(R.id.team_list);
        this.emptyView = (TextView) view.findViewById(R.id.status_line);
        this.backButton = (Button) view.findViewById(R.id.email_button);
        return view;
    }
}
