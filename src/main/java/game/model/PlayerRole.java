/*
 * Enumerates three roles: lobby visitor, game player and game spectator.
 */
package game.model;

public enum PlayerRole {
	LOBBYGOER,
	GAME_PLAYER,
	GAME_SPECTATOR;

	static {
		values();
	}
}
