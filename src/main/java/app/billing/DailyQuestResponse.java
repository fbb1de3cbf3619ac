/*
 * Handles the JSON reply to a daily quest request. On success it reads the quest background, the
 * done flag, the resets left, the coin balance and the two prices, stores the coins on the
 * activity and passes everything to the DailyQuestFragment. A reply that carries a non-null Error
 * is shown as an alert instead. A null reply is ignored.
 */
package app.billing;

import game.quests.BackgroundType;
import messages.ClanLog;
import app.ui2.DailyQuestFragment;
import util.StringFormat;

import org.json.JSONObject;

public final class DailyQuestResponse implements JsonCallback {
   public final AccountApi api;
   public final DailyQuestFragment listener;
   /**
    * Selects a branch in onResponse. Kind 0 and every other value read the same fields in the same
    * way.
    */
   public final int kind;

   public DailyQuestResponse(AccountApi api, DailyQuestFragment listener, int kind) {
      this.kind = kind;
      this.api = api;
      this.listener = listener;
   }

   @Override
   public final void onResponse(JSONObject response) {
      switch(kind){
         case 0:
         {
            AccountApi api1 = this.api;
            if(response != null)
            {
               try
               {
                  // Error counts as absent both when the key is missing and when it holds JSON
                  // null; only then are the quest fields read.
                  if(!response.has("Error") || response.isNull("Error"))
                  {
                     // A missing or mistyped field makes the org.json getter throw. The catch
                     // reports it as a parse failure, so showQuest is never called with partial
                     // data.
                     BackgroundType bg = BackgroundType.fromId(response.getInt("DQ"));
                     boolean dq = response.getBoolean("DQDone");
                     int resets = response.getInt("DQResetsRemaining");
                     long coins = response.getLong("Coins");
                     int resetPrice = response.getInt("DQResetPrice");
                     int randomizePrice = response.getInt("DQRandomizePrice");
                     // The coin balance is stored in the activity's lastUpdateMillis holder before
                     // the fragment is updated. signOut later resets that holder to -1.
                     api1.activity.lastUpdateMillis.set(coins);
                     listener.showQuest(bg, dq, resets, coins, resetPrice, randomizePrice);
                  }
                  else
                  {
                     api1.activity.messageQueue.showAlert(response.getString("Error"), (String)null, true);
                  }
               }
               catch(Exception e)
               {
                  ClanLog log = api1.activity.messageQueue;
                  StringBuilder message = new StringBuilder("Failed to parse daily quest details. ");
                  StringFormat.showError(e, message, log);
               }
            }
            break;
         }
         default:
         {
            AccountApi api = this.api;
            if(response != null)
            {
               try
               {
                  // These are the same checks and field reads as in the kind 0 branch, so a change
                  // to the reply format must be made in both places.
                  if(!response.has("Error") || response.isNull("Error"))
                  {
                     BackgroundType bg = BackgroundType.fromId(response.getInt("DQ"));
                     boolean dq = response.getBoolean("DQDone");
                     int resets = response.getInt("DQResetsRemaining");
                     long coins = response.getLong("Coins");
                     int resetPrice = response.getInt("DQResetPrice");
                     int randomizePrice = response.getInt("DQRandomizePrice");
                     api.activity.lastUpdateMillis.set(coins);
                     listener.showQuest(bg, dq, resets, coins, resetPrice, randomizePrice);
                  }
                  else
                  {
                     api.activity.messageQueue.showAlert(response.getString("Error"), (String)null, true);
                  }
               }
               catch(Exception e)
               {
                  ClanLog log = api.activity.messageQueue;
                  StringBuilder message = new StringBuilder("Failed to parse daily quest details. ");
                  StringFormat.showError(e, message, log);
               }
            }
            break;
         }
      }
   }
}
