package app.billing;

import java.util.ArrayList;

import game.arena.ArenaSize;

/**
 * One arena team from the GetTeamList reply: shown by the team list (ClanMemberAdapter) and the
 * team arena picker (RosterAdapter view type 6).
 */
public final class TeamInfo {
    public int id;
    public String name;
    public ArenaSize size = ArenaSize.TWO_V_TWO;
    /** True when the team is queued or playing; the row then highlights its size label. */
    public boolean active;
    /** The team's members, in the server's order. */
    public final ArrayList<MemberInfo> members = new ArrayList<>();
}
