/*
 * Connect outcomes, decoded by index from one byte through ALL_VALUES.
 */
package app.net.protocol;

public enum ConnectStatus {

   SUCCESS,
   GAME_NOT_FOUND,
   UNKNOWN,
   ACCOUNT_ALREADY_SIGNED_IN;

   public static final ConnectStatus[] ALL_VALUES = values();
}
