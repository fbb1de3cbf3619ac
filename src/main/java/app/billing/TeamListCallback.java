/*
 * Receiver type passed to AccountApi.getTeamList; it takes the loaded team list.
 */
package app.billing;

import java.util.ArrayList;

public interface TeamListCallback {
   void onTeamsLoaded(ArrayList teams);
}
