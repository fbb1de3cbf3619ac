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

/**
 * kind fixes the types of the fields: 0 to 2 expect a ClanMemberAdapter with TeamInfo and
 * MemberInfo, any other kind a RoomAdapter with a String name and a GameMode. A wrong pairing
 * throws ClassCastException.
 */
public final class ActionClickListener
    implements android.view.View.OnClickListener
{

    public final ArrayAdapter adapter;
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionClickListener(ArrayAdapter arrayadapter, Object obj, Object obj1, int kind)
    {
        this.kind = kind;
        adapter = arrayadapter;
        first = obj;
        second = obj1;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            // Cases 0, 1 and 2 pass identical arguments to performMemberAction.
            case 0:
                {
                    TeamInfo t = (TeamInfo)first;
                    int teamId = t.id;
                    MemberInfo t2 = (MemberInfo)second;
                    int memberId = t2.id;
                    ClanMemberAdapter.performMemberAction((ClanMemberAdapter)adapter, teamId, memberId, t.name, t2.name);
                    return;
                }

            case 1:
                {
                    TeamInfo t = (TeamInfo)first;
                    int teamId = t.id;
                    MemberInfo t2 = (MemberInfo)second;
                    int memberId = t2.id;
                    ClanMemberAdapter.performMemberAction((ClanMemberAdapter)adapter, teamId, memberId, t.name, t2.name);
                    return;
                }

            case 2:
                {
                    TeamInfo t = (TeamInfo)first;
                    int teamId = t.id;
                    MemberInfo t2 = (MemberInfo)second;
                    int memberId = t2.id;
                    ClanMemberAdapter.performMemberAction((ClanMemberAdapter)adapter, teamId, memberId, t.name, t2.name);
                    return;
                }

            default:
                {
                    RoomAdapter roomadapter = (RoomAdapter)adapter;
                    // Clicks while the host is disconnected are ignored.
                    if (roomadapter.host.activity != null)
                    {
                        MainActivity mainactivity = roomadapter.activity;
                        GameClient client = mainactivity.gameClient;
                        String t = (String)first;
                        // Set before either join path so the client has the name when the reply
                        // arrives.
                        client.pendingName = t;
                        if (mainactivity.currentGameType == gamemode.GameMode.PRIVATE_GAME)
                        {
                            // enterGame runs under the client's lock, so it cannot interleave with
                            // other code holding that lock.
                            synchronized (client)
                            {
                                client.enterGame(t, -1, null);
                            }
                        } else
                        {
                            String s = mainactivity.settings.playerAlias;
                            Resources resources = mainactivity.getResources();
                            UiStrings.getModeLabel((GameMode)second, resources);
                            // Lobby joins send the player's display name from settings.
                            client.sendGroupLobbyJoin(t, s);
                        }
                    }
                    return;
                }
        }
    }

}
