/*
 * Profile screen for the player whose id is in activity.selectedFriendId, with friend, clan and
 * navigation actions for that player. E0 copies the id into clanId, wires every button, hides the
 * conditional controls and requests both the player's stats and the friend list. onRoomUpdate
 * stores the player's clan name in activity.pendingNameInput, fills the labels, and decides which
 * clan buttons show from the viewer's own clan name and role in activity.settings. onFriendsLoaded
 * sets the friend toggle from the friend list. A click switches screens, copies text, opens a
 * dialog, or sends a request and then re-fetches the data that drives the affected button.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.i_2;

import java.util.ArrayList;
import java.util.Set;

import app.billing.FriendListCallback;
import app.billing.GameListener;
import game.model.ClanRole;
import game.model.GameListing;
import game.model.TotalStats;
import software.torrozo.rebellious.R;

public class ClanFragment2 extends BaseGameFragment implements View.OnClickListener, GameListener, FriendListCallback
{
   public static int returnScreen = 2;

   public int clanId;
   public TextView nameLabel;
   public TextView descLabel;
   public TextView countLabel;
   public Button toggleButton;
   public Button editButton;
   public Button helpButton;
   public Button leaveButton;
   public Button reportButton;
   public Button disbandButton;
   public Button copyButton;
   public Button backButton;
   public Button chatButton;
   public Button inviteButton;
   public Button rosterButton;

   @Override
   public void A0()
   {
      S = true;
      
      activity.previousScreen = 1;
   }

   @Override
   public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View elcView = inflater.inflate(R.layout.fragment_2_clan, container, false); 
      
      nameLabel = (TextView) elcView.findViewById(R.id.clanNameLabel);
      descLabel = (TextView) elcView.findViewById(R.id.clanDescLabel);
      countLabel = (TextView) elcView.findViewById(R.id.clanCountLabel);
      toggleButton = (Button) elcView.findViewById(R.id.clanInviteButton);
      editButton = (Button) elcView.findViewById(R.id.clanEditButton);
      helpButton = (Button) elcView.findViewById(R.id.clanHelpButton);
      leaveButton = (Button) elcView.findViewById(R.id.clanLeaveButton);
      reportButton = (Button) elcView.findViewById(R.id.clanReportButton);
      disbandButton = (Button) elcView.findViewById(R.id.clanDisbandButton);
      copyButton = (Button) elcView.findViewById(R.id.clanCopyButton);
      backButton = (Button) elcView.findViewById(R.id.clanBackButton);
      chatButton = (Button) elcView.findViewById(R.id.clanToChatButton);
      inviteButton = (Button) elcView.findViewById(R.id.clanToInviteButton);
      rosterButton = (Button) elcView.findViewById(R.id.clanToRosterButton);

      return elcView;
   }

   @Override
   public void E0(View view, Bundle savedInstanceState) 
   {      
      // Captured once per view. The friend and invite requests in onClick read
      // activity.selectedFriendId directly, while the refreshes and onFriendsLoaded use this copy.
      clanId = activity.selectedFriendId;
      
      inviteButton.setOnClickListener(this); 
      rosterButton.setOnClickListener(this);
      chatButton.setOnClickListener(this);
      backButton.setOnClickListener(this);
      copyButton.setOnClickListener(this);
      toggleButton.setOnClickListener(this);
      editButton.setOnClickListener(this);
      helpButton.setOnClickListener(this);
      leaveButton.setOnClickListener(this);
      reportButton.setOnClickListener(this);
      disbandButton.setOnClickListener(this);

      nameLabel.setText(activity.getString(R.string.clan_loading));
      countLabel.setText(activity.getString(R.string.clan_loading));

      // Editing is offered only to a signed-in viewer looking at another account. For example,
      // with a ticket present, clanId 42 and own id 42, the button is hidden, and an id of -1
      // always hides it.
      editButton.setVisibility(activity.settings.loginTicket != null && clanId != -1 && clanId != activity.webApi.getAccountId() ?
            View.VISIBLE : View.GONE);

      // These stay hidden until onRoomUpdate knows the player's clan and the viewer's role.
      chatButton.setVisibility(View.GONE);
      leaveButton.setVisibility(View.GONE);
      descLabel.setVisibility(View.GONE);
      disbandButton.setVisibility(View.GONE);
      
      // The fragment passes itself as the callback for both requests.
      activity.webApi.getPlayerStats(null, clanId, this);
      // The relationship with this player (the toggle's text) comes from the friend list.
      activity.webApi.getFriends(0, 100, this);
   }

   @Override
   public void onSignedInChanged(boolean signedIn)
   {

   }

   @Override
   public void onConnected()
   {

   }

   @Override
   public void onLobbyUpdate(String iViewId, boolean iViewPublic, ClanRole iViewRole, int iViewMinLevel, ClanRole iViewMinRole)
   {

   }

   @Override
   public void onDisconnected()
   {

   }

   @Override
   public void onListUpdate(ArrayList finalGamesToShow)
   {

   }

   @Override
   public void onMessage(String who, String message, boolean isPrivate)
   {

   }

   @Override
   public void onRoomUpdate(TotalStats stats, Set bannedFromChat, String description, String showToken, boolean isClanWar)
   {
      if (activity == null)
         return;

      String name = stats.name;
      long time = stats.totalTime;

      // Stored on the activity, and the checks below read the clan name from there rather than
      // from the local variable.
      activity.pendingNameInput = name;
      
      // The name label shows showToken, not stats.name.
      nameLabel.setText(showToken);
      
      String text = String.valueOf(i_2.a(time));
      countLabel.setText(activity.getString(R.string.clan_survival_time2) + " " + text);

      // Built as "(token)" from activity.pendingToken, then a line break if there is also a clan
      // name, then "[name]". With token T and clan C this gives "(T)\n[C]", with only C just
      // "[C]", and with neither an empty string.
      String toUi = "";

      if (activity.pendingToken != null)
      {
         toUi = "(" + activity.pendingToken + ")";
         if (activity.pendingNameInput.length() != 0)
            toUi += "\n";
      }

      if (name.length() != 0)
         toUi += "[" + name + "]";

      descLabel.setText(toUi);
      // Chat shows only for a player in a clan. Leave shows only when the player has no clan and
      // the viewer is leader, admin or elder. Disband shows only when the player's clan equals the
      // viewer's and the viewer is leader or admin. The description is hidden when it would be
      // empty.
      chatButton.setVisibility(activity.pendingNameInput.length() == 0 ? View.GONE : View.VISIBLE);
      leaveButton.setVisibility(activity.pendingNameInput.length() == 0 && (activity.settings.clanRole == ClanRole.LEADER ||
            activity.settings.clanRole == ClanRole.ADMIN || activity.settings.clanRole == ClanRole.ELDER) ? View.VISIBLE : View.GONE);
      disbandButton.setVisibility(activity.pendingNameInput.equals(activity.settings.clanName) && (activity.settings.clanRole == ClanRole.LEADER ||
            activity.settings.clanRole == ClanRole.ADMIN) ? View.VISIBLE : View.GONE);
      descLabel.setVisibility(activity.pendingToken == null && activity.pendingNameInput.length() == 0 ? View.GONE : View.VISIBLE);

   }

   @Override
   public void onError(String error)
   {

   }

   @Override
   public void onReset()
   {

   }

   @Override
   public void onNotice(String message)
   {

   }

   @Override
   public void z0()
   {
      S = true;
   }

   @Override
   public void onFriendsLoaded(ArrayList gameList)
   {
      if (activity == null)
         return;

      // Entries for other players are skipped. Several entries for the same player combine, since
      // each one only sets its own flag.
      boolean inGame = false;
      boolean canAccept = false;
      boolean canInvite = false;
      for (int i = 0; i < gameList.size(); i++)
      {
         GameListing gl = (GameListing) gameList.get(i);

         if (gl.players != clanId)
            continue;

         // Entry versions 2, 3 and 4 set the three flags, and any other version is ignored.
         if (gl.version == 2)
            inGame = true;
         else if (gl.version == 3)
            canInvite = true;
         else if (gl.version == 4)
            canAccept = true;            
      }
      
      // inGame wins over canAccept, which wins over canInvite. An empty list or no matching entry
      // reaches the final else, which enables the toggle but leaves its text as it was.
      if (inGame)
      {
         toggleButton.setText(activity.getString(R.string.friend_to_invite));
         toggleButton.setEnabled(true);
      }
      else if (canAccept)
      {
         // This hides the toggle entirely, and nothing in this fragment makes it visible again for
         // this view.
         toggleButton.setVisibility(View.GONE);
      }
      else if (canInvite)
      {
         toggleButton.setText(activity.getString(R.string.server_inviting));
         toggleButton.setEnabled(false);
      }
      else
      {
         toggleButton.setEnabled(true);
      }
   }

   @Override
   public void onClick(View v)
   {
      // A plain if, separate from the chain below; back is a distinct view, so only one branch
      // runs per click.
      if (v == backButton)
      {
         activity.onBackPressed();
      }

      if (v == copyButton)
      {
         ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
         
         // Copies whatever the description label shows now, which is empty text if onRoomUpdate
         // has not filled it yet.
         ClipData clip = ClipData.newPlainText(i0(R.string.quickstart_contact), "" + descLabel.getText());
         clipboard.setPrimaryClip(clip);

         Toast.makeText(activity, i0(R.string.clan_contact_copied), Toast.LENGTH_SHORT).show();
      }
      else if (v == toggleButton)
      {
         // The toggle is disabled right away so a second tap cannot repeat the request, then the
         // friend list is re-fetched so onFriendsLoaded can set the toggle again.
         activity.webApi.addFriend(activity.selectedFriendId);

         toggleButton.setEnabled(false);

         activity.webApi.getFriends(0, 100, this);
      }
      else if (v == editButton)
      {
         // The positive button goes to ConfirmClickListener4 with code 0. The negative button has
         // no listener and only dismisses the dialog.
         AlertDialog.Builder builder = new AlertDialog.Builder(activity)
         .setIcon(android.R.drawable.ic_dialog_alert)
         .setTitle(activity.getString(R.string.clan_device))
         .setPositiveButton(activity.getString(R.string.clan_edit),
               new ConfirmClickListener4(this, 0))
               .setNegativeButton(activity.getString(R.string.clan_delete), null);

         LinearLayout ll = new LinearLayout(activity);
         ll.setOrientation(LinearLayout.VERTICAL);

         CheckBox tm = new CheckBox(activity);
         tm.setText(activity.getString(R.string.mayhem_game_mode_description));
         tm.setTextColor(h0().getColor(R.color.btrue_text));
         // The checkbox starts from settings.mayhem and reports changes to SettingToggleListener2
         // with code 5.
         tm.setChecked(activity.settings.mayhem);
         tm.setOnCheckedChangeListener(new SettingToggleListener2(this, 5));

         ll.addView(tm);

         builder.setView(ll);
         builder.create().show();
      }
      else if (v == helpButton)
      {
         activity.requestScreen(39);
      }
      else if (v == leaveButton)
      {
         // Same pattern as the toggle: send the request for selectedFriendId, disable the button,
         // then re-fetch the stats so onRoomUpdate recomputes the clan buttons.
         activity.webApi.sendClanInvite(activity.selectedFriendId);

         leaveButton.setEnabled(false);
         
         activity.webApi.getPlayerStats(null, clanId, this);
      }
      else if (v == reportButton)
      {
         // A static on TeamArenaFragment, set here before the screen request rather than passed
         // with it.
         TeamArenaFragment.MODE_QUEUE = 2;
         activity.requestScreen(36);
      }
      else if (v == disbandButton)
      {
         // Confirming goes to ConfirmClickListener4 with code 1, and the negative button only
         // dismisses the dialog.
         new AlertDialog.Builder(activity)
         .setIcon(android.R.drawable.ic_dialog_alert)
         .setTitle(activity.getString(R.string.clan_disband))
         .setMessage(activity.getString(R.string.clan_disband_desc))
         .setPositiveButton(activity.getString(R.string.levelup_claim_1000),
               new ConfirmClickListener4(this, 1))
               .setNegativeButton(activity.getString(R.string.alchemy_horizon_no), null).show();
      }
      else if (v == rosterButton)
      {
         activity.requestScreen(20);
      }
      else if (v == inviteButton)
      {
         activity.requestScreen(19);
      }
      else if (v == chatButton)
      {
         activity.requestScreen(25);
      }
   }
}
