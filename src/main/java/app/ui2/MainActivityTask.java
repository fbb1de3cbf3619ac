/*
 * Runs one of several deferred jobs as a Runnable: mode picks the job, and owner, payload and
 * extra are cast to whatever that job needs. Modes 0 to 3 act on a MainActivity. They turn server
 * messages into localized dialogs, start a game, record upgrades and report challenge results.
 * Mode 4 sends store purchases to the account API to be redeemed, and mode 5 hands an Intent to
 * IntentHandlerService and then completes a task. Mode 6 starts emoji font loading on an executor,
 * and mode 7 and above pass a request and a Bundle to handlers in com.facebook.login.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.Purchase;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import app.billing.AccountApi;
import app.billing.GameSettings;
import app.billing.PurchaseManager;
import dialog.Dialogs;
import app.emoji.LoaderCallback;
import app.fonts.EmojiConfigs;
import app.links.LinkButtonListener;
import logging.AppLog;
import shop.QueryResult;
import app.push.IntentHandlerService;
import tasks.TaskSource;
import game.model.ChallengeResult;
import game.model.GameLoop;
import game.model.GameMode;
import game.model.Player;
import game.model.TotalStats;
import game.model.Upgrade;
import software.torrozo.rebellious.application.MainActivity;

public final class MainActivityTask implements Runnable
{
   public final int mode;
   public final Object owner;
   public final Object payload;
   public final Object extra;

   /**
    * The argument order is owner, payload, extra and then mode, unlike ActivityTask, which takes
    * its int first.
    */
   public MainActivityTask(Object owner, Object payload, Object extra, int mode)
   {
      this.mode = mode;
      this.owner = owner;
      this.payload = payload;
      this.extra = extra;
   }

   @Override
   public final void run()
   {
      switch (mode)
      {
         case 0:
         {
            MainActivity activity = (MainActivity) this.owner;
            // payload must be a non-null String, or the first equals call throws. Exact matches
            // are replaced whole. Prefix matches keep their tail, so "Team does not exist: X"
            // becomes the team_not_found text followed by " X". A message that matches nothing is
            // shown as received.
            String message = (String) payload;
            // Replace known server messages with localized text
            if (message.equals("No such user found."))
               message = activity.getString(R.string.no_such_user);
            else if (message.equals("No open public clans exist."))
               message = activity.getString(R.string.no_open_public_clans);
            else if (message.equals("You aren't invited to that clan."))
               message = activity.getString(R.string.clan_not_invited);
            else if (message.equals("No such clan exists."))
               message = activity.getString(R.string.no_such_clan);
            else if (message.equals("That clan is full."))
               message = activity.getString(R.string.clan_full);
            else if (message.equals("Other user is not a member of your clan."))
               message = activity.getString(R.string.not_clan_member);
            else if (message.equals("You can't be your own friend."))
               message = activity.getString(R.string.cannot_friend_self);
            else if (message.equals("A clan with that name already exists."))
               message = activity.getString(R.string.clan_name_taken);
            else if (message.equals("Cannot apply new XP boost until current boost expires."))
               message = activity.getString(R.string.boost_already_active);
            else if (message.equals("This purchase has already been redeemed."))
               message = activity.getString(R.string.purchase_already_redeemed);
            else if (message.equals("You can't remove yourself. Leave clan instead."))
               message = activity.getString(R.string.cannot_remove_self);
            else if (message.equals("You aren't in a clan."))
               message = activity.getString(R.string.not_in_clan);
            else if (message.equals("Not currently supported."))
               message = activity.getString(R.string.not_supported);
            else if (message.equals("Name is invalid."))
               message = activity.getString(R.string.name_invalid);
            else if (message.startsWith("That player does not meet the minimum level requirement to join this clan:"))
               message = message.replace("That player does not meet the minimum level requirement to join this clan:",
                     activity.getString(R.string.clan_min_level));
            else if (message.startsWith("You don't own the team:"))
               message = message.replace("You don't own the team:", activity.getString(R.string.team_not_owner));
            else if (message.equals("User has already been invited."))
               message = activity.getString(R.string.already_invited);
            else if (message.startsWith("Maximum players allowed on the team:"))
               message = message.replace("Maximum players allowed on the team:", activity.getString(R.string.team_max_players));
            else if (message.equals("Name is already in use."))
               message = activity.getString(R.string.name_in_use);
            else if (message.equals("User is not in the team."))
               message = activity.getString(R.string.user_not_in_team);
            else if (message.startsWith("You are not invited to team:"))
               message = message.replace("You are not invited to team:", activity.getString(R.string.team_not_invited));
            else if (message.startsWith("Team does not exist:"))
               message = message.replace("Team does not exist:", activity.getString(R.string.team_not_found));
            else if (message.equals("Please wait a minute before sending another report."))
               message = activity.getString(R.string.report_wait);

            // A non-empty extra adds a button whose clicks go to LinkButtonListener with this
            // action and link_button_target. A null or empty extra falls to Dialogs.show, which
            // gives a plain error dialog with OK.
            String action = (String) extra;
            if (action != null && !action.isEmpty())
            {
               String title = activity.getString(R.string.error_title);
               String okText = activity.getString(R.string.ok);
               String buttonText = activity.getString(R.string.link_button_text);
               String buttonTarget = activity.getString(R.string.link_button_target);
               // Only one such dialog is shown at a time
               Dialog current = Dialogs.current;
               // When the dialog held in Dialogs.current is still showing, this message is
               // dropped, not queued.
               if (current == null || !current.isShowing())
               {
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setTitle(title);
                  builder.setMessage(message);
                  builder.setNeutralButton(okText, null);
                  Button button = new Button(activity);
                  button.setText(buttonText);
                  button.setOnClickListener(new LinkButtonListener(activity, action, buttonTarget));
                  // The button becomes the dialog's custom view, and OK is a neutral button with
                  // no listener that only closes it.
                  builder.setView(button);
                  (Dialogs.current = builder.create()).show();
               }
            }
            else
               Dialogs.show(activity, activity.getString(R.string.error_title), message, activity.getString(R.string.ok), null);
            return;
         }
         case 1:
         {
            MainActivity activity = (MainActivity) this.owner;
            // The game starts only if the player's lobby id equals the current lobby id and extra
            // is the very object held in activeGame, compared by reference. Otherwise the job does
            // nothing.
            if (((Player) payload).lobby.id == activity.gameClient.lobbyState.currentId())
            {
               if ((GameLoop) extra == activity.activeGame)
               {
                  GameSettings settings = activity.settings;
                  // The avatar set is passed as a new HashSet, so later changes to the purchased
                  // avatars do not reach it.
                  activity.startGame(new TotalStats(settings.stats.overallStats), new HashSet<>(settings.stats.purchasedAvatars), activity.stateBeforeLogin, activity.lastTickMillis);
               }
            }
            return;
         }
         case 2:
         {
            MainActivity activity = (MainActivity) this.owner;
            Collection<Upgrade> upgrades = (Collection<Upgrade>) payload;
            // pendingRunnable is posted once per upgrade, so three upgrades post it three times,
            // each after one more upgrade is added.
            for (Upgrade upgrade : upgrades)
            {
               activity.pendingRequests.add(upgrade);
               activity.runOnUiThread(activity.pendingRunnable);
            }
            // Upgrades are stored and saved only while clientMode is 1. Otherwise they reach
            // only pendingRequests.
            if (activity.gameClient.clientMode == 1)
            {
               // extra must be a GameMode with an entry in statsByMode, since its TotalStats is
               // used directly.
               GameSettings settings = activity.settings;
               settings.stats.overallStats.uniquePlayers.addAll(upgrades);
               ((TotalStats) settings.statsByMode.get((GameMode) extra)).uniquePlayers.addAll(upgrades);
               // Each upgrade is also passed to saveAchievement.
               for (Upgrade upgrade : upgrades)
                  activity.lifecycleHook.saveAchievement(upgrade);
            }
            return;
         }
         case 3:
         {
            MainActivity activity = (MainActivity) this.owner;
            GameSettings settings = activity.settings;
            boolean notifySelf = settings.challengesEnabled;
            String name = (String) payload;
            // With challengesEnabled off, results naming the own account are ignored.
            if (notifySelf || !name.equals(settings.accountName))
            {
               // Ordinal 0 and ordinal 5 use the name as the title, while 2, 3, 4 and 6 use the
               // error title. Ordinals 3 and 4 share the pending text, and ordinals above 6 show
               // nothing.
               switch (((ChallengeResult) extra).ordinal())
               {
                  case 0:
                     Dialogs.show(activity, name, activity.getString(R.string.challenge_sent), activity.getString(R.string.ok), null);
                     break;
                  case 1:
                     // For ordinal 1, another player's name shows a dialog. The own name only
                     // hides the play button, unless playEnabled is set.
                     if (!name.equals(settings.accountName))
                     {
                        Dialogs.show(activity, name, activity.getString(R.string.challenge_expired), activity.getString(R.string.ok), null);
                        break;
                     }
                     if (!activity.playEnabled)
                        activity.playButton.setVisibility(View.GONE);
                     break;
                  case 2:
                     Dialogs.show(activity, activity.getString(R.string.error_title), activity.getString(R.string.player_not_found), activity.getString(R.string.ok), null);
                     break;
                  case 3:
                  case 4:
                     Dialogs.show(activity, activity.getString(R.string.error_title), activity.getString(R.string.challenge_pending), activity.getString(R.string.ok), null);
                     break;
                  case 5:
                     Dialogs.show(activity, name, activity.getString(R.string.challenge_declined), activity.getString(R.string.ok), null);
                     break;
                  case 6:
                     Dialogs.show(activity, activity.getString(R.string.error_title), activity.getString(R.string.incompatible_version), activity.getString(R.string.ok), null);
                     break;
                  default:
                     break;
               }
            }
            return;
         }
         case 4:
         {
            // owner is the PurchaseManager and extra the list of purchases.
            QueryResult result = (QueryResult) payload;
            PurchaseManager manager = (PurchaseManager) this.owner;
            try
            {
               // The response code is logged first, and an exception there, such as from a null
               // result, ends the job before any purchase is handled.
               AppLog.log(Level.INFO, "purchase response code: " + result.responseCode);
            }
            catch (Exception e)
            {
               AppLog.logException(Level.SEVERE, e.getMessage(), e);
               return;
            }
            List<Purchase> purchases = (List<Purchase>) extra;
            // A null list means there is nothing to redeem.
            if (purchases == null)
               return;
            try
            {
               for (Purchase purchase : purchases)
               {
                  // Purchases are skipped when purchaseState is 4 or a() is empty. A missing
                  // purchaseState is read as 1.
                  if (purchase.c.optInt("purchaseState", 1) != 4 && !purchase.a().isEmpty())
                  {
                     // A first entry containing remove_ads is also kept as
                     // manager.pendingPurchase, but it is still redeemed like the rest.
                     if (((String) purchase.a().get(0)).contains("remove_ads"))
                        manager.pendingPurchase = purchase;
                     AccountApi webApi = ((MainActivity) manager.context).webApi;
                     String product = (String) purchase.a().get(0);
                     String token = purchase.b();
                     String originalJson = purchase.a;
                     String signature = purchase.b;
                     // Each purchase is redeemed on its own. The catch sits outside the loop, so
                     // an exception stops the loop for all later purchases.
                     webApi.redeemPurchase(PurchaseManager.parseTargetAccountId(purchase), product, token, originalJson, signature);
                  }
               }
            }
            catch (Exception e)
            {
               AppLog.logException(Level.SEVERE, e.getMessage(), e);
            }
            return;
         }
         case 5:
         {
            Intent intent = (Intent) payload;
            TaskSource task = (TaskSource) extra;
            IntentHandlerService service = (IntentHandlerService) this.owner;
            // setResult(null) runs in finally, so the task completes even when handleIntent
            // throws, and the exception still leaves run.
            try
            {
               service.handleIntent(intent);
            }
            finally
            {
               task.setResult(null);
            }
            return;
         }
         case 6:
         {
            androidx.emoji2.text.l_2 loader = (androidx.emoji2.text.l_2) this.owner;
            LoaderCallback callback = (LoaderCallback) payload;
            ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
            try
            {
               // A null config or any Throwable from here on goes to callback.onLoadFailed and
               // shuts the executor down.
               androidx.emoji2.text.r_2 config = EmojiConfigs.create(loader.p);
               if (config == null)
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               androidx.emoji2.text.q_2 repoLoader = (androidx.emoji2.text.q_2) config.a;
               synchronized (repoLoader.s)
               {
                  // The executor is assigned while holding the lock on repoLoader.s.
                  repoLoader.u = executor;
               }
               config.a.a(new androidx.emoji2.text.k_2(callback, executor));
            }
            catch (Throwable e)
            {
               callback.onLoadFailed(e);
               executor.shutdown();
            }
            return;
         }
         case 7:
         {
            com.facebook.login.c handler = (com.facebook.login.c) this.owner;
            com.facebook.login.q_2 request = (com.facebook.login.q_2) payload;
            Bundle values = (Bundle) extra;
            // Both calls sit in one try, so a com.facebook.q_2 from j or from the first r leads to
            // a call to r with null values and the exception.
            try
            {
               handler.j(request, values);
               handler.r(request, values, null);
            }
            catch (com.facebook.q_2 e)
            {
               handler.r(request, null, e);
            }
            return;
         }
         default:
         {
            com.facebook.login.E_2 handler = (com.facebook.login.E_2) this.owner;
            com.facebook.login.q_2 request = (com.facebook.login.q_2) payload;
            Bundle extras = (Bundle) extra;
            // y_2 is caught before q_2. Its handler passes fields taken from e.p, while the q_2
            // handler passes only the message.
            try
            {
               handler.j(request, extras);
               handler.q(request, extras);
            }
            catch (com.facebook.y_2 e)
            {
               com.facebook.u_2 error = e.p;
               handler.p(request, error.s, error.a(), String.valueOf(error.q));
            }
            catch (com.facebook.q_2 e)
            {
               handler.p(request, null, e.getMessage(), null);
            }
            return;
         }
      }
   }
}
