/*
 * Form for creating a clan war, with a game mode, a size and the mayhem flag, all kept in
 * activity.settings. E0 restyles the game-type spinner and selects the entries that match the
 * stored mode and size. It also attaches SpinnerSelectListener and SettingToggleListener2, which
 * write changes back to settings. The create button reads those settings and locks the game
 * client. It then either refuses a request made within a second of the last one or sends a clan
 * war CREATE packet, and both buttons then leave the screen.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;

import app.billing.GameSettings;
import app.net.protocol.ClanWarControlPacket;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.ResultCode;
import app.net.protocol.Transport;
import game.model.GameClient;
import game.model.Size;
import game.clanwar.ClanWarAction;
import game.clanwar.ClanWarMode;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

public class GameSettingsFragment2 extends BaseGameFragment implements View.OnClickListener 
{
   public static int returnScreen = 2;
   public Spinner gameTypeSpinner;
   public Spinner regionSpinner;
   public Button cancelButton;
   public Button createButton;
   public CheckBox publicCheck;

   @Override
   public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View elcView = inflater.inflate(R.layout.fragment_2_game_settings, container, false); 
      gameTypeSpinner = (Spinner) elcView.findViewById(R.id.gameTypeSpinner);
      regionSpinner = (Spinner) elcView.findViewById(R.id.regionSpinner);
      cancelButton = (Button) elcView.findViewById(R.id.backButton);
      createButton = (Button) elcView.findViewById(R.id.submitCreateButton);
      publicCheck = (CheckBox) elcView.findViewById(R.id.publicCheck);
      
      return elcView;
   }

   @Override
   public void E0(View view, Bundle savedInstanceState) 
   {
      // Copies the items of the adapter the layout supplied into a new one that uses spin_layout,
      // keeping the same order.
      ArrayList<String> newValues = new ArrayList<String>();

      for (int i = 0; i < gameTypeSpinner.getAdapter().getCount(); i++)
         newValues.add((String)gameTypeSpinner.getAdapter().getItem(i));

      gameTypeSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.spin_layout, newValues));

      // Maps mode ordinals to spinner positions, and SpinnerSelectListener maps the positions
      // back, so the two tables must change together. Ordinals not listed select the first entry.
      switch (activity.settings.clanWarMode.ordinal())
      {
         case 0 : gameTypeSpinner.setSelection(0); break;
         case 1 : gameTypeSpinner.setSelection(1); break;
         case 6 : gameTypeSpinner.setSelection(2); break;
         case 4 : gameTypeSpinner.setSelection(3); break;
         case 5 : gameTypeSpinner.setSelection(4); break;  
         case 9 : gameTypeSpinner.setSelection(5); break;  
         default : gameTypeSpinner.setSelection(0); break;
      }

      gameTypeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));

      // Ordinal 0 selects the first size, and every other ordinal selects the second.
      switch (activity.settings.clanWarSize.ordinal())
      {
         case 0: regionSpinner.setSelection(0); break;
         case 1: regionSpinner.setSelection(1); break;
         default: regionSpinner.setSelection(1); break;
      }

      regionSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 1));

      publicCheck.setChecked(activity.settings.mayhem);
      publicCheck.setOnCheckedChangeListener(new SettingToggleListener2(this, 1)); 

      createButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
   }

   @Override
   public void onClick(View v)
   {
      if (v == createButton)
      {
         GameClient gameClient = activity.gameClient;
         GameSettings settings = activity.settings;
         ClanWarMode mode = settings.clanWarMode;
         Size size = settings.clanWarSize;
         boolean mayhem = settings.mayhem;

         // Holding the client's lock makes the timestamp check and its update one step against
         // other code using the same client.
         synchronized (gameClient)
         {
            gameClient.resetIdleTimer();

            // Requests less than a second apart are refused
            if (System.currentTimeMillis() - gameClient.lastRequestTime < 1000L)
            {
               // On refusal, every UI listener, each cast to MainActivity, shows PLEASE_WAIT, and
               // lastRequestTime is left alone, so the second counts from the last sent request.
               // For example, after a send at 10000 ms, a click at 10600 is refused and one at
               // 11000 goes through.
               for (Object listener : gameClient.uiListeners)
                  ((MainActivity) listener).showAlertOnUi(ResultCode.PLEASE_WAIT, -1);
            }
            else
            {
               gameClient.lastRequestTime = System.currentTimeMillis();
               // rejoining is set only when the client state is 6, and reconnecting is always
               // cleared before a create.
               gameClient.rejoining = gameClient.state == 6;
               gameClient.reconnecting = false;
               ExtendedDataOutputStream stream = new ExtendedDataOutputStream();
               Transport transport = gameClient.connection;
               // The packet carries the transport's local port, the CREATE action, the stored mode
               // and size, -1 and the mayhem flag.
               transport.send(ClanWarControlPacket.encode(stream, transport.getLocalPort(), ClanWarAction.CREATE, mode, size,
                     -1, mayhem));
            }
         }

         // Leaves the screen whether the request was sent or refused.
         activity.onBackPressed();
      }

      if (v == cancelButton)
      {
         activity.onBackPressed();
      }
   }
}
