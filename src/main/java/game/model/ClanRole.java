/*
 * Clan roles with a numeric rank and a next-higher role; both switches key on ordinal, so
 * reordering the constants changes their results.
 */
package game.model;

public enum ClanRole {
	INVALID,
	MEMBER,
	ADMIN,
	LEADER,
	ELDER;

	public static final ClanRole[] all = values();

	// rank used for ordering roles: MEMBER < ELDER < ADMIN < LEADER
	public final int getLevel() {
		switch (this.ordinal()) {
			case 1:
				return 1;
			case 2:
				return 3;
			case 3:
				return 4;
			case 4:
				return 2;
			default:
				return 0;
		}
	}

	/**
	 * Returns the role one rank up: MEMBER gives ELDER, ELDER gives ADMIN, and ADMIN and LEADER
	 * give LEADER, so LEADER is its own parent and INVALID maps to itself.
	 */
	public final ClanRole getParent() {
		switch (this.ordinal()) {
			case 1:
				return ELDER;
			case 2:
			case 3:
				return LEADER;
			case 4:
				return ADMIN;
			default:
				return INVALID;
		}
	}
}
