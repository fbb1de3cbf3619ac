/*
 * Drives the arena entry screen, which shows the ticket count, the ticket cost for the selected
 * mode, a skip-confirmation box and a setting box. onStart adds the fragment to the game client's
 * chatListeners and calls fetchArenaStatus, which blanks the views and posts a status request.
 * ActivityTask's default branch later sets ticketCount, re-enables skip-confirm and calls reload,
 * which fills in the texts and the confirm state. Confirm either requests the arena at once or
 * asks first in a dialog, and onStop removes the listener again.
 */
package app.ui2;

import util.StringFormat;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;

import arena.ArenaListener;
import arena.ArenaMode;
import arena.ArenaState;
import arena.JoinResult;
import app.billing.AccountApi;
import app.billing.GameSettings;
import app.dispatch.Dispatcher;
import app.task.UiRunnable;
import software.torrozo.rebellious.R;

public class ArenaFragment extends StatsFragment implements View.OnClickListener, ArenaListener
{
   public static int returnScreen = 2;
   
   public Spinner spinnerMode;
   public Button backButton, confirmButton;
   public CheckBox skipConfirmBox;
   public TextView ticketCountText, costText;
   public CheckBox settingCheckBox;
   
   public boolean loaded = false;
   /**
    * Starts at -1 and is set from outside before reload. The cost text, the confirm check and the
    * confirm dialog all read it.
    */
   public int ticketCount = -1;
   public boolean enabled = true;
   
   public ArenaFragment()
   {      
   }

   @Override
   public final void reload()
   {
      super.reload();
      
      ticketCountText.setText(""+ticketCount);
      try
      {  
         // Ticket cost multiplier depends on the selected arena mode
         int ordinal = activity.settings.arenaMode.ordinal();
         // Ordinal 1 costs 8 per ticket, ordinal 2 costs 2 and any other ordinal costs 0. For
         // example, 5 tickets at ordinal 1 put 40 into the arena_cost format.
         costText.setText(String.format(getString(R.string.arena_cost), ticketCount * ((ordinal == 1) ? 8 : ((ordinal == 2) ? 2 : 0))));    
      }
      catch (Exception e)
      {
         // If reading the mode or formatting throws, the arena_cost string is shown without any
         // value filled in.
         costText.setText(getString(R.string.arena_cost));
      }
      // Confirm is enabled only when lastUpdateMillis is not below ticketCount, so 10 against 3
      // enables it and 2 against 3 disables it.
      confirmButton.setEnabled(activity.lastUpdateMillis.get() < ticketCount ? false : true);
   }
   
   public final void fetchArenaStatus()
   {
      // The views are blanked and both controls disabled until a reply refills them, so confirm
      // can't be pressed with an old count.
      ticketCountText.setText("---");
      costText.setText(getString(R.string.unknown));
      confirmButton.setEnabled(false);
      skipConfirmBox.setEnabled(false);     
       
      AccountApi webApi = activity.webApi;
      GameSettings settings = activity.settings;
      String loginTicket = settings.loginTicket;
      ArenaMode arenaMode = settings.arenaMode;
      try
      {
         // The ticket is URL-encoded as UTF-8. A null loginTicket makes encode throw, and that
         // ends in the catch below.
         String params = "Game=Rebellious&Ticket=" + URLEncoder.encode(loginTicket, "UTF-8");
         // Dispatcher state 14 reads the reply: the price goes to this screen through ActivityTask.
         webApi.postRequest("/api/account/GetArenaTokenStatus", params + "&Version=41", 1, new Dispatcher(webApi, 14, this));
      }
      catch (Exception e)
      {
         // Failures are reported through the activity's message queue with a prefix and are not
         // rethrown.
         StringFormat.showError(e, new StringBuilder("Failed to get arena status. "), webApi.activity.messageQueue);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View rootView = inflater.inflate(R.layout.arena, container, false);

      bindViews(rootView);

      spinnerMode = (Spinner) rootView.findViewById(R.id.SpinnerArenaMode);
      backButton = (Button) rootView.findViewById(R.id.ButtonArenaBack);
      confirmButton = (Button) rootView.findViewById(R.id.ButtonArenaConfirm);      
      skipConfirmBox = (CheckBox) rootView.findViewById(R.id.CheckBoxSkipConfirm);
      ticketCountText = (TextView) rootView.findViewById(R.id.TextViewTicketCount);
      costText = (TextView) rootView.findViewById(R.id.TextViewCost);
      settingCheckBox = (CheckBox) rootView.findViewById(R.id.CheckBoxArenaSetting);
      
      return rootView;
   }

   @Override
   public final void onViewCreated(View v, Bundle savedInstanceState)
   {
      refreshTexts();
       
      skipConfirmBox.setEnabled(true);
      confirmButton.setOnClickListener(this);
      backButton.setOnClickListener(this);

      // The spinner has two entries, slow at position 0 and quick at position 1.
      ArrayList<String> strArray = new ArrayList<String>();
      strArray.add(getString(R.string.arena_slow));
      strArray.add(getString(R.string.arena_quick));
      ArrayAdapter<String> adapterMode = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, strArray);      
      spinnerMode.setAdapter(adapterMode);     
      // Position is ordinal minus one, so ordinal 1 selects slow and ordinal 2 selects quick.
      spinnerMode.setSelection(activity.settings.arenaMode.ordinal()-1);
      spinnerMode.setOnItemSelectedListener(new SpinnerSelectionListener2(this, 0));     

      // Skip-confirm is reset before its listener is attached, so this reset calls no listener.
      skipConfirmBox.setChecked(false);  
      skipConfirmBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));     
      
      // The saved mayhem value is set before the listener is attached, so restoring it does not
      // call CheckedChangeListener.
      settingCheckBox.setChecked(activity.settings.mayhem);
      settingCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
   }

   @Override
   public final void onStart()
   {
      super.onStart();
      
      skipConfirmBox.setEnabled(true);
      // The fragment stays in chatListeners from here until onStop.
      activity.gameClient.chatListeners.add(this);
      
      // Every start requests a fresh status, so the count is never reused across starts.
      fetchArenaStatus();      
   }

   @Override
   public final void onStop()
   {
      super.onStop();

      activity.gameClient.chatListeners.remove(this);
   }

   @Override
   public final void onJoinResult(final int result, final ArenaState arenaMode, final JoinResult joinResult)
   {
      // A null activity drops the result, because there is nothing to run the update on.
      if (activity == null)
         return;
      
      // Only the arena state is passed on, to UiRunnable mode 11 on the UI thread; result and
      // joinResult are unused.
      activity.runOnUiThread(new UiRunnable(this, 11, arenaMode));
   }

   /**
    * This screen ignores room lists.
    */
   @Override
   public final void onRoomList(ArrayList roomNames, int playersInLobby, ArenaState arenaMode, boolean isPremium)
   {      
   }

   @Override
   public final void onClick(View v)
   {
      if (v == confirmButton)
      {
         int ordinal = activity.settings.arenaMode.ordinal();
         // Uses the same cost formula as reload and stores it before the request is made; 4
         // tickets at ordinal 2 store 8.
         activity.pendingSpinnerIndex = ticketCount * ((ordinal == 1) ? 8 : ((ordinal == 2) ? 2 : 0));
         
         // With skip-confirm checked, the arena is requested at once with the mode and mayhem from
         // settings. Otherwise a Yes/No dialog is shown first.
         if (skipConfirmBox.isChecked())
            activity.gameClient.requestArena(activity.settings.arenaMode, true, activity.settings.mayhem);
         else
         {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(getString(R.string.Confirmation));

            StringBuilder message = new StringBuilder();
            message.append(getString(R.string.arena_consumeconfirm));
            message.append("\n");
            message.append(getString(R.string.arena_ticketsremain));
            message.append(" ");
            message.append(ticketCount);
            message.append(" ");
            message.append(getString(R.string.arena_tickets));
            
            alert.setMessage(message.toString());

            // Yes goes to DialogActionListener mode 0. No has no listener and only closes the
            // dialog.
            alert.setPositiveButton(getString(R.string.Yes), new DialogActionListener(this, 0));
            alert.setNegativeButton(getString(R.string.No), null);
            alert.show();
         }     
      }
      // This is a separate if, not an else, so each click is checked against both buttons.
      if (v == backButton)
         activity.onBackPressed();
   }
}
