/*
 * Handles a click on a list-row control and routes it by the kind given at construction. Kinds 0,
 * 1 and 2 read first as a TeamInfo and second as a MemberInfo and pass their ids and names to
 * ClanMemberAdapter.performMemberAction. Every other kind reads the adapter as a RoomAdapter,
 * first as a room name and second as a GameMode, and joins that room through the activity's
 * GameClient. The untyped fields carry no checks, so whoever creates the listener must pair each
 * kind with matching argument types or the casts fail at click time.
 */
package app.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ArrayAdapter;

import app.billing.MemberInfo;
import app.billing.TeamInfo;
import app.billing.UiStrings;
import game.model.GameClient;
import game.model.GameMode;

import software.torrozo.rebellious.application.MainActivity;

public final class ActionClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Cast differently per kind in onClick: to a ClanMemberAdapter for kinds 0 to 2, and to a
     * RoomAdapter otherwise.
     */
    public final ArrayAdapter adapter;
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionClickListener(ArrayAdapter adapter, Object first, Object second, int kind)
    {
        this.kind = kind;
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            // Kinds 0, 1 and 2 run identical steps, so which of them a caller picks does not
            // change the outcome.
            case 0:
                {
                    TeamInfo team = (TeamInfo)first;
                    int teamId = team.id;
                    MemberInfo member = (MemberInfo)second;
                    int memberId = member.id;
                    ClanMemberAdapter.performMemberAction((ClanMemberAdapter)adapter, teamId, memberId, team.name, member.name);
                    return;
                }

            case 1:
                {
                    TeamInfo team = (TeamInfo)first;
                    int teamId = team.id;
                    MemberInfo member = (MemberInfo)second;
                    int memberId = member.id;
                    ClanMemberAdapter.performMemberAction((ClanMemberAdapter)adapter, teamId, memberId, team.name, member.name);
                    return;
                }

            case 2:
                {
                    TeamInfo team = (TeamInfo)first;
                    int teamId = team.id;
                    MemberInfo member = (MemberInfo)second;
                    int memberId = member.id;
                    ClanMemberAdapter.performMemberAction((ClanMemberAdapter)adapter, teamId, memberId, team.name, member.name);
                    return;
                }

            default:
                {
                    RoomAdapter roomadapter = (RoomAdapter)adapter;
                    if (roomadapter.host.activity != null)
                    {
                        MainActivity mainactivity = roomadapter.activity;
                        GameClient client = mainactivity.gameClient;
                        String roomName = (String)first;
                        // The room name is recorded on the client before either join path runs,
                        // for private and group games alike.
                        client.pendingName = roomName;
                        if (mainactivity.currentGameType == gamemode.GameMode.PRIVATE_GAME)
                        {
                            // The private-game join holds the client's monitor, so it cannot
                            // interleave with other code synchronized on the same client.
                            synchronized (client)
                            {
                                client.enterGame(roomName, -1, null);
                            }
                        } else
                        {
                            // Other game types join through the group lobby, sending the player's
                            // alias from settings along with the room name.
                            String alias = mainactivity.settings.playerAlias;
                            Resources resources = mainactivity.getResources();
                            UiStrings.getModeLabel((GameMode)second, resources);
                            client.sendGroupLobbyJoin(roomName, alias);
                        }
                    }
                    return;
                }
        }
    }

}
