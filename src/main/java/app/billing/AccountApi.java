/*
 * Builds form-encoded requests for the game's account web API and hands each one to postRequest,
 * which starts an HttpPostTask on the shared executor together with a JsonCallback chosen for that
 * endpoint. Most calls read activity.settings.loginTicket, URL-encode it and return silently when
 * no ticket is held, so signing in has to come first. The stats, achievement and price calls send
 * the ticket only when one exists. signOut clears the ticket and the related settings, and
 * getAccountId reads the account number back out of the ticket.
 */
package app.billing;

import software.torrozo.rebellious.R;
import auth.SignInSession;
import billing.RedeemPurchaseHandler;
import clans.ClanInvitesCallback;
import app.dispatch.Dispatcher;
import app.dispatch.PayloadHandler;
import logging.AppLog;
import messages.ClanLog;
import app.ui2.ClanListFragment;
import util.StringFormat;

import game.model.ClanRole;
import game.model.GameMode;
import game.model.RoomType;

import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.measurement.g1_2;

import java.net.URLEncoder;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import software.torrozo.rebellious.application.MainActivity;

public final class AccountApi {
   /**
    * Two-way table between ClanRole values and their numeric ranks, filled once by the static
    * block below.
    */
   public static final Dispatcher roleRanks = new Dispatcher(22);
   public static boolean enabled = false;
   public MainActivity activity;
   /**
    * postRequest passes this executor to executeOnExecutor as given, so every request task runs
    * wherever this executor puts it.
    */
   public ExecutorService executor;
   /**
    * Set to false by signOut together with the cleared settings.
    */
   public boolean signedIn;
   public SignInSession sessionManager;
   public static volatile String lastTicket = null;

   /**
    * The one setting that points the game's servers at another machine: the system property
    * "rebellious.host", a host with an optional ":port" (e.g. "127.0.0.1:8443"). Unset or empty,
    * own (the code's own address) is used.
    */
   public static String webHost(String own) {
      String host = System.getProperty("rebellious.host");
      return host == null || host.isEmpty() ? own : host;
   }

   /** The same setting for the UDP game servers: its host part only, as they keep their own ports. */
   public static String gameHost(String own) {
      String host = webHost(null);
      return host == null ? own : host.replaceFirst(":\\d+$", "");
   }

   static {
      // Ranks rise with authority, from MEMBER 0 up to LEADER 3. The value -1 places INVALID below
      // every real role.
      roleRanks.putBidirectional(ClanRole.INVALID, -1);
      roleRanks.putBidirectional(ClanRole.MEMBER, 0);
      roleRanks.putBidirectional(ClanRole.ELDER, 1);
      roleRanks.putBidirectional(ClanRole.ADMIN, 2);
      roleRanks.putBidirectional(ClanRole.LEADER, 3);
   }

   public final void setClanName(String s){
      try {
         // No ticket check precedes this call, so any failure while building the body is caught
         // below and reported with the "Failed to update clan info" prefix.
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8") + "&ClanName=" + URLEncoder.encode(s, "UTF-8");
         // Every request body here ends with "&Version=41". The third argument 1 is the
         // serverVersion handed to HttpPostTask; only leaveTeam passes 0.
         postRequest("/api/account/SetClanName", request + "&Version=41", 1, new StoreResponseHandler(this, 7));
      } catch (Exception e) {
         StringBuilder message = new StringBuilder("Failed to update clan info: ");
         StringFormat.showError(e, message, activity.messageQueue);
      }
   }

   /**
    * Posts a store purchase token and its signature for redemption on targetAccountId.
    * customServer and customGame are not sent; they go to the RedeemPurchaseHandler that receives
    * the reply.
    */
   public final void redeemPurchase(int targetAccountId, String customGame, String customServer, String purchaseToken, String purchaseSign){
      if(activity.settings.loginTicket == null)
         return;

      try {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8") + "&PurchaseToken=" + URLEncoder.encode(purchaseToken, "UTF-8") + "&Signature=" + URLEncoder.encode(purchaseSign, "UTF-8") + "&TargetAccountID=" + targetAccountId;
         postRequest("/api/account/RedeemPurchase", request + "&Version=41", 1, new RedeemPurchaseHandler(this, customServer, customGame));
      } catch (Exception e){
         // Unlike most calls here, this error path shows the raw exception message and logs it at
         // SEVERE instead of going through StringFormat.showError.
         activity.messageQueue.showMessage("Failed to activate purchase: " + e.getMessage());
         AppLog.log(Level.SEVERE, e.getMessage(), e);
      }

   }

   public final void addFriend(int accountId) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         // This body starts with the ticket and carries no Game field, and the reply goes to
         // LoginResponseHandler with 0.
         String in = "Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&FriendAccountID=" + accountId;
         this.postRequest("/api/account/AddFriend", in + "&Version=41", 1, new LoginResponseHandler(this, 0));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request friend: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void coinPurchase(String itemType, int itemId, CoinPurchaseCallback target){
      if(activity.settings.loginTicket == null)
      {
         return;
      }

      try
      {
         // itemType is URL-encoded, but the numeric itemId is appended as is.
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8") + "&ItemType=" + URLEncoder.encode(itemType, "UTF-8") + "&ItemID=" + itemId;
         // target is not called here; it is wrapped in a Dispatcher built with 9, which receives
         // the JSON reply.
         postRequest("/api/account/CoinPurchase", request + "&Version=41", 1, new Dispatcher(this, 9, target));
      }
      catch(Exception e)
      {
         ClanLog log = activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to make coin purchase: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void createClan(String clanName) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }

      try
      {
         // The clan name is encoded, so names with spaces or "&" cannot break the form fields.
         String fulldata = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&ClanName=" + URLEncoder.encode(clanName, "UTF-8");
         this.postRequest("/api/account/CreateClan", fulldata + "&Version=41", 1, new LoginResponseHandler(this, 1));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to create clan: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void signOut(boolean signOutAll) {
      // Ends up true only if a ticket was held when signOut was called. Listeners therefore hear
      // onDisconnected only when a session really ends, not when the user was already signed out.
      boolean signedOut = true;
      // With signOutAll, the server is asked to end the sessions on all devices. This request is
      // only queued: the local state below is cleared without waiting for its answer. Its body is
      // built from the ticket before that ticket is nulled further down.
      if(signOutAll && this.activity.settings.loginTicket != null)
      {
         try
         {
            String data = "Game=Rebellious&Version=41&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8");
            this.postRequest("/api/account/SignOutAllDevices", data, 1, new LoginResponseHandler(this, 3));
         }
         catch(Exception e)
         {
            this.activity.messageQueue.showMessage("Failed to Sign out all devices: " + e.getMessage());
            AppLog.log(Level.SEVERE, e.getMessage(), e);
         }
      }

      GameSettings settings = this.activity.settings;
      // This check must stay before loginTicket is set to null below. In the reverse order, every
      // call would look like a sign-out from an already signed-out state, and listeners would
      // never be told.
      if(this.activity.settings.loginTicket == null)
      {
         signedOut = false;
      }
      this.signedIn = false;
      settings.userSignedInToGoogle = false;
      settings.accountName = "";
      settings.clanRole = ClanRole.INVALID;
      settings.clanName = null;
      settings.loginTicket = null;
      settings.chatMode = RoomType.PUBLIC;
      settings.googleProfilePicURL = null;
      // Set to -1, which is the same holder that DailyQuestResponse fills from the Coins field.
      this.activity.lastUpdateMillis.set(-1L);
      if(com.facebook.x_2.p.get())
      {
         com.facebook.login.A_2.j.c().d();
      }

      this.sessionManager.reset();
      this.sessionManager.clearCredentials();
      if(signedOut)
      {
         // The listeners live in a ConcurrentLinkedQueue, whose iterator does not throw if a
         // listener is added or removed while the loop runs.
         for(GameListener listener : (ConcurrentLinkedQueue<GameListener>) this.activity.messageQueue.listeners)
         {
            listener.onDisconnected();
         }
      }
   }

   public final int getAccountId() {
      // The text before the first comma of the ticket is parsed as the account number, so the
      // ticket "1234,abc" gives 1234. A null ticket, a non-numeric first field or any other
      // exception yields -1.
      try
      {
         String[] parts = this.activity.settings.loginTicket.split(",");
         return Integer.valueOf(parts[0]);
      }
      catch(Exception e)
      {
         return -1;
      }
   }

   public final void getActiveEffects(EffectsCallback target) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }

      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8");
         // target is handed to the response handler built with 4, not called here.
         postRequest("/api/account/GetActiveEffects", request + "&Version=41", 1, new ek(this, target, 4, false));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request active effects: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getClanInvites(ClanInvitesCallback callback) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8");
         // The callback is wrapped in a Dispatcher built with 12, which receives the reply.
         postRequest("/api/account/GetClanInvites", request + "&Version=41", 1, new Dispatcher(this, 12, callback));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request friend: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getClanMembers(String clanName, int start, ClanMembersCallback target){
      if(activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         // StartIndex comes from start and Count is fixed at 100. A caller walks a large clan by
         // advancing start in steps of 100: 0, 100, 200.
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8") + "&ClanName=" + URLEncoder.encode(clanName, "UTF-8") + "&StartIndex=" + start + "&Count=100";
         postRequest("/api/account/GetClanMembers", request + "&Version=41", 1, new Dispatcher(this, 13, target));
      }
      catch(Exception e)
      {
         ClanLog log = activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request clan members: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getPurchasePrices(PurchasePricesCallback target){
      try {
         // Prices are requested even when signed out. In that case the body holds only the Game
         // field before the version suffix.
         String request = this.activity.settings.loginTicket != null ? "Game=Rebellious&&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") : "Game=Rebellious&";
         postRequest("/api/account/GetPurchasePrices", request + "&Version=41", 1, new g1_2(this, target, 4, false));
      } catch (Exception e){
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request purchase prices: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getFriends(int start, int count, FriendListCallback target){
      if(activity.settings.loginTicket == null) {
         return;
      }

      try {
         // Unlike getClanMembers, the page size is chosen by the caller through count.
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8") + "&StartIndex=" + start + "&Count=" + count;
         postRequest("/api/account/GetFriends", request + "&Version=41", 1, new Dispatcher(this, 11, target));
      } catch (Exception e) {
         ClanLog log = activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request friend: ");
         StringFormat.showError(e, message, log);
      }

   }

   public final void getTeamList(TeamListCallback target){
      if(activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8");
         // The same response handler class as getActiveEffects is used here, built with 5 instead
         // of 4.
         postRequest("/api/account/GetTeamList", request + "&Version=41", 1, new ek(this, target, 5, false));
      }
      catch(Exception e)
      {
         ClanLog log = activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request friend: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void joinClan(String cn) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&ClanName=" + URLEncoder.encode(cn, "UTF-8");
         // The reply goes to StoreResponseHandler with 1, the same handler that setClanName uses
         // with 7.
         this.postRequest("/api/account/JoinClan", request + "&Version=41", 1, new StoreResponseHandler(this, 1));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to accept clan invite: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void leaveTeam(int teamID) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&TeamID=" + teamID;
         // This is the only request posted with serverVersion 0.
         this.postRequest("/api/account/LeaveTeam", request + "&Version=41", 0, new LoginResponseHandler(this, 2));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to leave team: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void googleLogin(String token) {
      try
      {
         // The stored currentFBToken is sent as FirebaseToken next to the Google token.
         String request = this.activity.settings.currentFBToken;
         String data = "Game=Rebellious&authToken=" + URLEncoder.encode(token, "UTF-8") + "&FirebaseToken=" + URLEncoder.encode(request, "UTF-8");
         this.postRequest("/api/account/GoogleLogin", data + "&Version=41", 1, new LoginResponseHandler(this, 7));
      }
      catch(Exception e)
      {
         // On failure the session is cleared locally with signOut(false), so no SignOutAllDevices
         // request is sent. Error code 4 is then shown.
         this.signOut(false);
         this.activity.messageQueue.showMessage(this.activity.getString(R.string.error_occurred) + " Code 4. " + e.getMessage());
         e.printStackTrace();
      }
   }

   /** Asks the server to check a Google id token for an operation (MainActivity.showProgressAndRequest). */
   public final void verifyToken(String idToken, int operation, JsonCallback responseHandler) {
      try {
         String data = "Game=Rebellious&authToken=" + URLEncoder.encode(idToken, "UTF-8") + "&Operation=" + operation;
         this.postRequest("/api/account/VerifyToken", data + "&Version=41", 1, responseHandler);
      } catch (Exception e) {
         StringFormat.showError(e, new StringBuilder("Failed to verify: "), this.activity.messageQueue);
      }
   }

   public final void promoteClanMember(int accountID) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&MemberAccountID=" + accountID;
         // The post runs asynchronously, so the pause and the refresh below start without waiting
         // for the server's answer.
         this.postRequest("/api/account/PromoteClanMember", request + "&Version=41", 1, new StoreResponseHandler(this, 4));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to promote clan member: ");
         StringFormat.showError(e, message, log);
      }

      try
      {
         // This sleep blocks the calling thread for 250 ms and runs even when the post above
         // failed. Only then is refreshAccount called for the member.
         Thread.sleep(250L);
      }
      catch(InterruptedException e)
      {
         e.printStackTrace();
      }

      this.activity.gameClient.refreshAccount(accountID);
   }

   public final void removeClanMember(int accountID) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&MemberAccountID=" + accountID;
         // The sequence is the same as in promoteClanMember: post, a 250 ms pause, then a refresh
         // of the member's account. Only the endpoint and the handler number differ.
         this.postRequest("/api/account/RemoveClanMember", request + "&Version=41", 1, new StoreResponseHandler(this, 5));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to remove clan member: ");
         StringFormat.showError(e, message, log);
      }

      try
      {
         Thread.sleep(250L);
      }
      catch(InterruptedException e)
      {
         e.printStackTrace();
      }

      this.activity.gameClient.refreshAccount(accountID);
   }

   public final void removeFriend(int accountId) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         // Like addFriend, this body carries no Game field.
         String request = "Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&FriendAccountID=" + accountId;
         this.postRequest("/api/account/RemoveFriend", request + "&Version=41", 1, new StoreResponseHandler(this, 0));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to remove friend: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getAchievementStats(boolean forClan, ClanListFragment callback) {
      try {
         // The version is already inside both bodies, so no suffix is appended at the post below.
         // The ticket is added only when one is held.
         String request = this.activity.settings.loginTicket != null ? "Game=Rebellious&&Version=41&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") : "Game=Rebellious&&Version=41";
         // forClan picks the endpoint name, while the same PayloadHandler built with 5 serves both
         // replies.
         postRequest("/api/account/" + (forClan ? "GetClanAchievementStats" : "GetAchievementStats"), request, 1, new PayloadHandler(this, callback, 5, false));
      } catch (Exception e) {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request achievement stats. ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getClanInfo() {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }

      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8");
         this.postRequest("/api/account/GetClanInfo", request + "&Version=41", 1, new ClanResponseHandler(this, 3));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request clan info: ");
         StringFormat.showError(e, message, log);
      }
   }

   public final void getMyPurchases() {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }

      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8");
         // As in redeemPurchase, errors are shown with the raw exception message and logged at
         // SEVERE.
         this.postRequest("/api/account/GetMyPurchases", request + "&Version=41", 1, new StoreResponseHandler(this, 3));
      }
      catch(Exception e)
      {
         this.activity.messageQueue.showMessage("Failed to request purchases: " + e.getMessage());
         AppLog.log(Level.SEVERE, e.getMessage(), e);
      }
   }

   public final void getPlayerStats(GameMode gameMode, int accountId, GameListener target) {
      try {
         // A null gameMode is sent as "ALL". The gameMode itself, null or not, is still passed to
         // the handler.
         String request = "Game=Rebellious&AccountId=" + accountId + "&GameMode=" + URLEncoder.encode(gameMode == null ? "ALL" : gameMode.toString(), "UTF-8") + "&Version=41";
         request += this.activity.settings.loginTicket != null ? "&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") : "";
         // StatsResponseHandler is built with 0 here and with 1 in getClanStats, so one class
         // serves both player and clan stats.
         postRequest("/api/account/GetPlayerStats", request, 1, new StatsResponseHandler(this, gameMode, target, 0));
      } catch (Exception e) {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request stats. ");
         StringFormat.showError(e, message, log);
      }

   }

   public final void getClanStats(GameMode gameMode, String clanName, GameListener target){
      try {
         // This follows getPlayerStats, except that the clan name is encoded in place of the
         // account id.
         String request = "Game=Rebellious&ClanName=" + URLEncoder.encode(clanName, "UTF-8") + "&GameMode=" + URLEncoder.encode(gameMode == null ? "ALL" : gameMode.toString(), "UTF-8") + "&Version=41";
         request += this.activity.settings.loginTicket != null ? "&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") : "";
         postRequest("/api/account/GetClanStats", request, 1, new StatsResponseHandler(this, gameMode, target, 1));
      } catch (Exception e){
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to request stats. ");
         StringFormat.showError(e, message, log);
      }
   }

   /**
    * Starts an HttpPostTask with url, serverVersion and responseHandler, passing data as its only
    * parameter, and returns at once. A failure to start the task is only printed; the caller is
    * not told.
    */
   public final void postRequest(String url, String data, int serverVersion, JsonCallback responseHandler) {
      try {
         (new HttpPostTask(this, serverVersion, url, responseHandler)).executeOnExecutor(executor, new String[]{data});
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void sendClanInvite(int accountID) {
      if(activity.settings.loginTicket == null) {
         return;
      }

      try {
         // The invited account id is appended unencoded, as a plain int.
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(activity.settings.loginTicket, "UTF-8") + "&InvitedAccountID=" + accountID;
         postRequest("/api/account/SendClanInvite", request + "&Version=41", 1, new StoreResponseHandler(this, 2));

      } catch (Exception e) {
         ClanLog log = activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to send clan invite: ");
         StringFormat.showError(e, message, log);
      }

   }

   public final void sendTeamInvite(int teamID, int accountID) {
      if(this.activity.settings.loginTicket == null)
      {
         return;
      }
      try
      {
         String request = "Game=Rebellious&Ticket=" + URLEncoder.encode(this.activity.settings.loginTicket, "UTF-8") + "&TeamID=" + teamID + "&InvitedAccountID=" + accountID;
         // The reply goes to ClanResponseHandler with 2, the class that getClanInfo uses with 3.
         this.postRequest("/api/account/SendTeamInvite", request + "&Version=41", 1, new ClanResponseHandler(this, 2));
      }
      catch(Exception e)
      {
         ClanLog log = this.activity.messageQueue;
         StringBuilder message = new StringBuilder("Failed to send team invite: ");
         StringFormat.showError(e, message, log);
      }
   }
}
