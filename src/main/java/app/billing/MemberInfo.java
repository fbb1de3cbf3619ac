package app.billing;

/**
 * One member of an arena team (TeamInfo.members).
 */
public final class MemberInfo {
    public int id;
    public String name;
}
