package app.billing;

import java.util.Date;

/** One event of the clan's history (the GetClanAudit reply): who did what to whom, and when. */
public final class Purchase3 {
    public int userId;
    public String userName;
    public int targetUserId;
    public String targetName;
    public String event;
    public Date loggedUtc;
}
