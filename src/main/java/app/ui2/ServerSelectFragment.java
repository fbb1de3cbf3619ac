/*
 * Runs the multiplayer lobby: the region and mode spinners, a row of buttons, and the calls that
 * join the game server. Button taps act only while the game client's state is 1; each opens
 * another screen through requestScreen or calls connectToServer with the host for the selected
 * region and a port from nextPort, which alternates between 29900 and 29901. A0 re-enables the
 * controls, registers the screen as a client listener and requests a push token; z0 removes the
 * listener. The first-time dialogs for classic free-for-all and group search hand the join to
 * JoinGameListener instead of connecting at once.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;

import app.billing.AccountApi;
import app.billing.UiStrings;
import logging.AppLog;
import game.model.GameClient;
import game.model.GameConfig;
import game.model.GameLoop;
import game.model.GameMode;
import game.model.QueueAction;
import game.model.Region;
import game.model.StatusListener;
import messagingstate.MessagingState;
import messagingtasks.TokenFetchTask;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;
import tasks.TaskSource;

public class ServerSelectFragment extends BaseGameFragment implements View.OnClickListener, StatusListener
{
   /**
    * Holds one host per region, built once when the class loads; a region without an entry gives
    * connectToServer a null host.
    */
   public static final HashMap<Region, String> serverAddresses = new HashMap<>();

   static
   {
      serverAddresses.put(Region.US_EAST, AccountApi.gameHost("203.0.113.1"));
      serverAddresses.put(Region.EU, AccountApi.gameHost("203.0.113.2"));
      serverAddresses.put(Region.SOUTH_AMERICA, AccountApi.gameHost("203.0.113.3"));
      serverAddresses.put(Region.SOUTH_ASIA, AccountApi.gameHost("203.0.113.4"));
   }

   public Spinner regionSpinner;
   public Spinner modeSpinner;
   public ImageButton findButton;
   public ImageButton groupButton;
   public ImageButton soloButton;
   public ImageButton tournamentButton;
   public ImageButton reconnectButton;
   public ImageButton settingsButton;
   public LinearLayout toolbarLayout;
   public ImageButton playButton;
   public ImageButton shopButton;
   public CheckBox soundCheckBox;
   public Button startButton;
   /**
    * Seeded with 0 or 1, so the first nextPort call returns 29900 or 29901 at random.
    */
   public int portToggle = new Random(System.currentTimeMillis()).nextInt(2);

   @Override
   public void A0()
   {
      S = true;

      // groupButton and soloButton are not re-enabled here.
      regionSpinner.setEnabled(true);
      modeSpinner.setEnabled(true);
      findButton.setEnabled(true);
      tournamentButton.setEnabled(true);
      reconnectButton.setEnabled(true);
      settingsButton.setEnabled(true);
      playButton.setEnabled(true);
      shopButton.setEnabled(true);
      startButton.setEnabled(true);

      // Removed again in z0, so status callbacks reach this screen only between A0 and z0.
      this.activity.gameClient.clientListeners.add(this);

      // request the push token and hand it to the activity
      MainActivity activity = this.activity;
      // Any failure while requesting the token is logged, and the screen still opens.
      try
      {
         MessagingState state = FirebaseMessaging.k;
         FirebaseMessaging instance;
         // The instance is looked up while holding the FirebaseMessaging class lock.
         synchronized (FirebaseMessaging.class)
         {
            instance = FirebaseMessaging.getInstance(D2.g_2.getDefault());
         }
         // The fetch task is given this TaskSource, and MainActivityCallback(activity, 1) is added
         // as a listener on the source's task.
         TaskSource source = new TaskSource();
         TokenFetchTask fetchTask = new TokenFetchTask(instance, 19, source);
         instance.f.execute(fetchTask);
         source.task.addListener(new MainActivityCallback(activity, 1));
      }
      catch (Exception ex)
      {
         AppLog.logError(Level.SEVERE, ex.getMessage(), ex);
      }
   }

   @Override
   public void z0()
   {
      S = true;
      activity.gameClient.clientListeners.remove(this);
   }

   @Override
   public void onConnectionLost()
   {
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      // Each spinner's entries, as supplied by its existing adapter, are copied into a new
      // ArrayAdapter that uses view_spinner_dropdown.
      List<String> list = new ArrayList<>();
      for (int i = 0; i < regionSpinner.getAdapter().getCount(); i++)
         list.add((String) regionSpinner.getAdapter().getItem(i));
      regionSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.view_spinner_dropdown, list));
      List<String> list2 = new ArrayList<>();
      for (int i = 0; i < modeSpinner.getAdapter().getCount(); i++)
         list2.add((String) modeSpinner.getAdapter().getItem(i));

      // The spinner position is the index of the saved region in Region.PREFERRED, so the
      // spinner's entries must follow that array's order.
      this.regionSpinner.setSelection(Arrays.asList(Region.PREFERRED).indexOf(ServerSelectFragment.this.activity.settings.region));

      modeSpinner.setAdapter(new ArrayAdapter<>(activity, R.layout.view_spinner_dropdown, list2));
      // The mode position comes from UiStrings.getModeId, which must match the order of the mode
      // spinner's entries.
      modeSpinner.setSelection(UiStrings.getModeId(ServerSelectFragment.this.activity.settings.gameMode));

      // Listeners are attached only after the saved selections are set.
      regionSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
      modeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

      // soundCheckBox shows settings.mayhem and passes changes to SettingToggleListener index 0.
      soundCheckBox.setChecked(activity.settings.mayhem);
      soundCheckBox.setOnCheckedChangeListener(new SettingToggleListener(this, 0));

      GameConfig currentGame = activity.gameClient.getCurrentGame();
      // A game id of -1 or 0 means there is no game to rejoin, so the button is hidden. The session
      // keeps the game id in startPlayers (connectToServer's slot, the join reply's slot).
      reconnectButton.setVisibility(currentGame.startPlayers == -1 || currentGame.startPlayers == 0 ? View.GONE : View.VISIBLE);

      findButton.setOnClickListener(this);
      groupButton.setOnClickListener(this);
      soloButton.setOnClickListener(this);
      tournamentButton.setOnClickListener(this);
      reconnectButton.setOnClickListener(this);
      settingsButton.setOnClickListener(this);
      playButton.setOnClickListener(this);
      shopButton.setOnClickListener(this);
      startButton.setOnClickListener(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_server, container, false);

      regionSpinner = view.findViewById(R.id.regionSpinner);
      modeSpinner = view.findViewById(R.id.modeSpinner);
      findButton = view.findViewById(R.id.findButton);
      groupButton = view.findViewById(R.id.groupButton);
      soloButton = view.findViewById(R.id.soloButton);
      tournamentButton = view.findViewById(R.id.tournamentButton);
      reconnectButton = view.findViewById(R.id.reconnectButton);
      settingsButton = view.findViewById(R.id.settingsButton);
      toolbarLayout = view.findViewById(R.id.toolbarLayout);
      shopButton = view.findViewById(R.id.shopButton);
      startButton = view.findViewById(R.id.startButton);
      playButton = view.findViewById(R.id.playButton);
      soundCheckBox = view.findViewById(R.id.soundCheckBox);

      // Lays out the toolbar for the current orientation; toolbarLayout and playButton must
      // already be found above.
      onConfigurationChanged(h0().getConfiguration());

      return view;
   }

   public final int nextPort()
   {
      // Returns the current port and then flips the toggle: toggle 0 gives 29900 and leaves 1, so
      // the next call gives 29901.
      int activePort = 29900 + this.portToggle;
      this.portToggle = (this.portToggle + 1) % 2;
      return activePort;
   }

   @Override
   public void onClick(View v)
   {
      GameClient gc = this.activity.gameClient;

      // Every button is ignored unless the client's state is 1, including buttons that only open
      // another screen, such as settings and shop.
      if (gc.state != 1)
         return;

      if (v == playButton)
      {
         this.activity.requestScreen(13);
      }
      else if (v == this.shopButton)
      {
         this.activity.requestScreen(28);
      }
      else if (v == this.startButton)
      {
         // Start needs a login ticket: without one it goes to screen 13, the same screen
         // playButton opens.
         if (this.activity.settings.loginTicket == null)
            this.activity.requestScreen(13);
         else
            this.activity.requestScreen(45);
      }
      else if (v == findButton)
      {
         // Reset to -1 on every find tap, before either the dialog or the connection.
         activity.lastUpdateMillis.set(-1);
         // The rules dialog shows until dontShowFFAClassicRules is set; its OK goes to
         // JoinGameListener(this, 0) and its checkbox to SettingToggleListener(this, 1), and this
         // tap connects nothing itself.
         if (this.activity.settings.gameMode == GameMode.FFA_CLASSIC && !this.activity.settings.dontShowFFAClassicRules)
         {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setTitle(this.activity.getString(R.string.noobFFADialogTitle))
               .setPositiveButton(this.activity.getString(R.string.okay), new JoinGameListener(this, 0))
               .setNegativeButton(this.activity.getString(R.string.cancel), null);

            LinearLayout vwParentContainer = new LinearLayout(this.activity);
            vwParentContainer.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(this.activity);
            tv.setTextColor(h0().getColor(R.color.text));
            tv.setText(this.activity.getString(R.string.noobFFADialogText));

            CheckBox checkbox = new CheckBox(this.activity);
            checkbox.setText(this.activity.getString(R.string.dontAskAgain));
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener(new SettingToggleListener(this, 1));

            vwParentContainer.addView(tv);
            vwParentContainer.addView(checkbox);
            builder.setView(vwParentContainer);

            AlertDialog dialog = builder.create();
            dialog.show();
         }
         else
         {
            // Joins with QueueAction.PLAY, the next alternating port, the player cap for the
            // mode's size, -1 as the game id and buildInfoText as the info text.
            gc.connectToServer(serverAddresses.get(this.activity.settings.region),
               this.nextPort(), this.activity.settings.gameMode, QueueAction.PLAY,
               GameLoop.maxPlayersFor(GameLoop.sizeForMode(this.activity.settings.gameMode)),
               -1, this.activity.settings.loginTicket,
               this.activity.settings.desiredStatus,
               this.buildInfoText(),
               this.activity.settings.mayhem,
               this.activity.settings.playerAlias,
               this.activity.settings.multiPlayerAvatar);
         }
      }
      else if (v == groupButton)
      {
         // The test is the reverse of the find branch: with the warning flag set, the group search
         // connects at once with QueueAction.FIND_GROUP.
         if (this.activity.settings.dontShowFindingGroupsWarning)
         {
            gc.connectToServer(serverAddresses.get(this.activity.settings.region),
               this.nextPort(), this.activity.settings.gameMode, QueueAction.FIND_GROUP,
               GameLoop.maxPlayersFor(GameLoop.sizeForMode(this.activity.settings.gameMode)),
               -1, this.activity.settings.loginTicket,
               this.activity.settings.desiredStatus,
               this.buildInfoText(),
               this.activity.settings.mayhem,
               this.activity.settings.playerAlias,
               this.activity.settings.multiPlayerAvatar);
         }
         else
         {
            // Its OK goes to JoinGameListener(this, 1) and its checkbox to SettingToggleListener
            // index 2; cancel only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
               .setIcon(android.R.drawable.ic_dialog_alert)
               .setTitle(this.activity.getString(R.string.noobGroupDialogTitle))
               .setPositiveButton(this.activity.getString(R.string.okay), new JoinGameListener(this, 1))
               .setNegativeButton(this.activity.getString(R.string.cancel), null);

            LinearLayout vwParentContainer = new LinearLayout(this.activity);
            vwParentContainer.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(this.activity);
            tv.setTextColor(h0().getColor(R.color.text));
            tv.setText(this.activity.getString(R.string.noobGroupDialogText));

            CheckBox checkbox = new CheckBox(this.activity);
            checkbox.setText(this.activity.getString(R.string.dontAskAgain));
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener(new SettingToggleListener(ServerSelectFragment.this, 2));

            vwParentContainer.addView(tv);
            vwParentContainer.addView(checkbox);
            builder.setView(vwParentContainer);

            AlertDialog dialog = builder.create();
            dialog.show();
         }
      }
      else if (v == soloButton)
      {
         this.activity.requestScreen(14);
      }
      else if (v == tournamentButton)
      {
         this.activity.requestScreen(26);
      }
      else if (v == reconnectButton)
      {
         GameConfig currentGame = gc.getCurrentGame();
         // Reconnect always uses port 29900, not nextPort. It also reuses the stored game's mode,
         // player cap, id, info text and mayhem flag, where connectToServer's session keeps them
         // (maxPlayers, startPlayers, name, hasTeams).
         gc.connectToServer(serverAddresses.get(this.activity.settings.region),
            29900, currentGame.mode, QueueAction.RECONNECT,
            currentGame.maxPlayers, currentGame.startPlayers,
            this.activity.settings.loginTicket,
            this.activity.settings.desiredStatus,
            currentGame.name, currentGame.hasTeams,
            this.activity.settings.playerAlias,
            this.activity.settings.multiPlayerAvatar);
      }
      else if (v == settingsButton)
      {
         this.activity.requestScreen(10);
      }
   }

   @Override
   public void onReset(int gameId)
   {
      if (this.activity == null)
         return;

      // Posts UiRunnable with the game id and index 1 to the UI thread; skipped once the fragment
      // has no activity.
      this.activity.runOnUiThread(new UiRunnable(gameId, 1, this));
   }

   @Override
   public void onHit(int gameId)
   {
   }

   @Override
   public void onScore(int gameId)
   {
   }

   @Override
   public void onTurn(int turn)
   {
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      S = true;

      // All toolbar views are removed and only playButton is added back; portrait lays the toolbar
      // out horizontally, and any other orientation vertically.
      this.toolbarLayout.removeAllViews();
      if (h0().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      {
         this.toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
         this.toolbarLayout.addView(this.playButton);
      }
      else
      {
         this.toolbarLayout.setOrientation(LinearLayout.VERTICAL);
         this.toolbarLayout.addView(this.playButton);
      }
   }

   public final String buildInfoText()
   {
      try
      {
         StringBuilder sb = new StringBuilder();
         Resources resources = h0();
         UUID uuid = UiStrings.SERVICE_UUID;
         // kind 0 picks the single-player label, 2 the multiplayer label and any other value
         // not_available; the result is that label, a newline and the mode label.
         int kind = androidx.fragment.app.Y_2.f(3);
         return sb.append(kind != 0 ? kind != 2 ? resources.getString(R.string.not_available) : resources.getString(R.string.client_multiplayer)
               : resources.getString(R.string.client_single_player)).append("\n").append(UiStrings.getModeLabel(this.activity.settings.gameMode, h0())).toString();
      }
      catch (Exception ex)
      {
         // Any exception in building the text gives the fixed string Unknown.
         return "Unknown";
      }
   }
}
