/*
 * Form for the clan's settings: whether it is public, the minimum level, and the minimum role
 * allowed to start a clan war. u0 inflates and binds the views, and E0 wires the buttons, fills
 * the role spinner and disables every input. A0 registers the fragment with the activity's message
 * queue and requests the clan info, and onLobbyUpdate fills the inputs and re-enables them. Apply
 * posts the values to the account web API and leaves the screen, and z0 removes the listener
 * again. The other listener callbacks are empty.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;

import app.billing.AccountApi;
import app.billing.GameListener;
import app.billing.StoreResponseHandler;
import app.dispatch.Dispatcher;
import messages.ClanLog;
import util.StringFormat;
import game.model.ClanRole;
import game.model.GameListing;
import game.model.TotalStats;
import software.torrozo.rebellious.R;

public class ClanEditFragment extends BaseGameFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, GameListener 
{
   public RadioGroup triviallyDivisible;
   public Button saveButton;
   public TextView statusLabel;
   public Spinner roleSpinner;
   public EditText levelInput;

   /**
    * Last known minimum level. It stays -1 until onLobbyUpdate delivers one, and onClick falls
    * back to it when the typed text does not parse.
    */
   public int minLevel = -1;
   public Button applyButton;
   public Button cancelButton;

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId)
   {
      
   }

   @Override
   public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
   {
      
   }

   @Override
   public void A0()
   {
      S = true;
      
      // Registered before the clan info request goes out, so the fragment is listening from the
      // moment the request is sent.
      activity.messageQueue.addListener(this);
      
      activity.webApi.getClanInfo();
   }

   @Override
   public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View elcView = inflater.inflate(R.layout.fragment_2_clan_edit, container, false); 
      triviallyDivisible = (RadioGroup) elcView.findViewById(R.id.friendToggleRadioGroup);
      saveButton = (Button) elcView.findViewById(R.id.backButton);
      statusLabel = (TextView) elcView.findViewById(R.id.serverToReplayLabel);
      roleSpinner = (Spinner) elcView.findViewById(R.id.clanRoleSpinner);
      levelInput = (EditText) elcView.findViewById(R.id.newServerNameInput);
      applyButton = (Button) elcView.findViewById(R.id.save_button);
      cancelButton = (Button) elcView.findViewById(R.id.discard_button);
      
      return elcView;
   }

   @Override
   public void E0(View view, Bundle savedInstanceState) 
   {
      saveButton.setOnClickListener(this);
      applyButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      
      ArrayList<Integer> roles = new ArrayList<Integer>();

      // Spinner positions follow this list order, and each entry is the rank the shared role map
      // gives for that role.
      Dispatcher rankMap = AccountApi.roleRanks;
      roles.add((Integer) rankMap.lookupForward(ClanRole.MEMBER));
      roles.add((Integer) rankMap.lookupForward(ClanRole.ELDER));
      roles.add((Integer) rankMap.lookupForward(ClanRole.ADMIN));
      roles.add((Integer) rankMap.lookupForward(ClanRole.LEADER));
      
      // The spinner shows each rank's role name, in the rank order above.
      ArrayList<String> labels = new ArrayList<String>();
      for (Integer rank : roles)
         labels.add(activity.getString(roleLabel((ClanRole) rankMap.lookupReverse(rank))));
      roleSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, labels));
      
      // Everything stays disabled until onLobbyUpdate supplies the current settings, so nothing
      // can be applied from empty inputs.
      levelInput.setEnabled(false);
      triviallyDivisible.setEnabled(false);
      roleSpinner.setEnabled(false);
      applyButton.setEnabled(false);
      cancelButton.setEnabled(false);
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
      // Callbacks can arrive after the fragment has lost its activity, and nothing is touched
      // then.
      if (activity == null)
         return;
      
      minLevel = iViewMinLevel;

      // A true flag checks the button with id private_arena, and onClick reads the flag back from
      // that same id, so a value survives a round trip unchanged.
      triviallyDivisible.check(iViewPublic ? R.id.private_arena : R.id.public_arena);
      levelInput.setText(String.valueOf(iViewMinLevel));
      
      Dispatcher rankMap = AccountApi.roleRanks;
      // The forward rank of the minimum role is used directly as the spinner position.
      roleSpinner.setSelection((Integer) rankMap.lookupForward(iViewMinRole));

      statusLabel.setText(i0(R.string.clan_available));
      levelInput.setEnabled(true);
      triviallyDivisible.setEnabled(true);
      roleSpinner.setEnabled(true);
      applyButton.setEnabled(true);
      cancelButton.setEnabled(true);
   }

   @Override
   public void onMessage(String who, String message, boolean isPrivate)
   {
      
   }

   @Override
   public void onRoomUpdate(TotalStats stats, Set bannedFromChat, String description, String showToken, boolean isClanWar)
   {
      
   }

   @Override
   public void onDisconnected()
   {
      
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
   public void onListUpdate(ArrayList gameList)
   {
      
   }

   @Override
   public void onNotice(String message)
   {
      
   }

   @Override
   public void onClick(View v)
   {
      // These are separate ifs, but the three buttons are distinct views, so at most one branch
      // runs per click.
      if (v == saveButton)
      {
         activity.onBackPressed();
      }
      
      if (v == applyButton)
      {
         // A blank or non-numeric entry throws here and is ignored, leaving minLevel at the last
         // value from onLobbyUpdate, or -1 if none arrived.
         try { minLevel = Integer.parseInt(levelInput.getText().toString()); } catch (Exception ex) { }

         AccountApi webApi = activity.webApi;
         boolean isPublic = triviallyDivisible.getCheckedRadioButtonId() == R.id.private_arena;
         int level = minLevel;
         Dispatcher rankMap = AccountApi.roleRanks;
         // The selected position is looked up in reverse as a rank, the inverse of the forward
         // lookup in onLobbyUpdate.
         ClanRole role = (ClanRole) rankMap.lookupReverse(roleSpinner.getSelectedItemPosition());

         // Only signed-in users can change the clan settings
         if (webApi.activity.settings.loginTicket != null)
         {
            try
            {
               // Only the ticket needs encoding, since the other values are a boolean and
               // integers. For example, a public clan with level 5 gives
               // "...&Public=true&MinLevel=5&MinRoleToStartClanWar=" plus the role's rank, and
               // "&Version=41" is appended below.
               String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(webApi.activity.settings.loginTicket, "UTF-8") + "&Public=" + isPublic
                     + "&MinLevel=" + level + "&MinRoleToStartClanWar=" + rankMap.lookupForward(role);
               webApi.postRequest("/api/account/UpdateClanInfo", body + "&Version=41", 1, new StoreResponseHandler(webApi, 6));
            }
            catch (Exception ex)
            {
               // Any exception while building or posting the request, such as one from encoding,
               // is logged to the activity's message queue with a prefix instead of propagating.
               ClanLog log = webApi.activity.messageQueue;
               StringFormat.logFailure(ex, new StringBuilder("Failed to update clan info: "), log);
            }
         }

         // Runs whether or not the request was sent, so a signed-out apply just closes the form.
         activity.onBackPressed();
      }
      
      if (v == cancelButton)
      {
         activity.requestScreen(46);
      }
      
   }

   @Override
   public void z0()
   {
      S = true;
            
      // Undoes the registration made in A0, so the detached fragment gets no further callbacks.
      activity.messageQueue.removeListener(this);
   }

   /** The string id of a role's name. */
   public static int roleLabel(ClanRole role)
   {
      // Switches on the enum's declaration order, not its names. Ordinals 2, 3 and 4 get their own
      // strings, and every other role falls back to the member label.
      switch (role.ordinal())
      {
         case 2: return R.string.role_admin;
         case 3: return R.string.role_leader;
         case 4: return R.string.role_elder;
         default: return R.string.role_member;
      }
   }
}
