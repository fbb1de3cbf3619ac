package app.billing;

/** One player the clan has invited (GetClanInvitees reply), a row of ClanInviteesAdapter. */
public final class ClanInvitee {
    public int accountId;
    public String name;
}
