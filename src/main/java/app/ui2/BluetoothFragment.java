/*
 * Lists bonded and nearby Bluetooth devices and lets the player either connect to one by tapping
 * it or start a Bluetooth session of their own. A0 checks permissions and the adapter, fills
 * deviceAdapter with bonded devices, registers discoveryReceiver and starts a scan. z0 stops that
 * scan, unregisters the receiver and empties the list. onCreateView binds the views, and
 * onViewCreated creates deviceAdapter and sends row taps to DeviceClickListener. The discoverable
 * button builds a Config from activity.settings, opens a BluetoothHostSession on the activity's
 * shared request-id counter and connects the local gameClient to it through a single
 * PacketHandler.
 */
package app.ui2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import software.torrozo.rebellious.R;
import app.adapter.ClanAuditAdapter;
import app.billing.GameSettings;
import app.billing.PacketHandler;
import app.billing.UiStrings;
import app.bluetooth.BluetoothHostSession;
import logging.AppLog;
import dialog.Dialogs;
import game.model.Config;
import game.model.Difficulty;
import game.model.GameClient;
import game.model.GameMode;
import game.model.Size;
import game.model.Visibility;
import software.torrozo.rebellious.application.MainActivity;

public class BluetoothFragment extends BaseGameFragment implements android.view.View.OnClickListener {
    /**
     * Assigned only in A0, and only once permissions are granted and the system service exists. It
     * is null until then, which is why onClick and z0 both test it.
     */
    public BluetoothAdapter bluetoothAdapter;
    public Button discoverableButton;
    public Button hiddenButton;
    public Button backButton;
    /**
     * Created in onViewCreated. It holds BluetoothDevice items that DeviceClickListener reads back
     * by row position.
     */
    public ClanAuditAdapter deviceAdapter;
    /**
     * Registered in A0 for the discovery actions and unregistered in z0. The field keeps its value
     * after unregistering.
     */
    public com.facebook.internal.c discoveryReceiver;
    /**
     * Starts as an empty set, so the field is not null before A0 replaces it with the adapter's
     * bonded set.
     */
    public java.util.Set bondedDevices = new java.util.HashSet();
    public final HashSet seenDevices = new HashSet();

    public ListView deviceList;
    public TextView statusText;

    @Override
    public final void A0() {
        S = true;

        // If any permission is missing, they are requested (a refusal lists them in a dialog), and
        // no adapter lookup, receiver or discovery happens in this call.
        java.util.ArrayList arrayList = this.activity.missingPermissions();
        if (!arrayList.isEmpty()) {
            this.activity.checkAndRequestPermissions(i0(R.string.missing_permissions) + ": " + arrayList, (String[]) arrayList.toArray(new String[0]));
        } else {
            // The system service can be null; bluetoothAdapter then keeps its previous value and
            // the null check below decides what happens.
            android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) this.activity.getApplicationContext().getSystemService(android.content.Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                this.bluetoothAdapter = bluetoothManager.getAdapter();
            }

            BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
            // A missing or switched-off adapter ends the call after an error dialog, with no
            // receiver registered and no scan started.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Dialogs.show(this.activity, i0(R.string.error_title), i0(R.string.bluetooth_disabled), i0(R.string.ok), null);
            } else {
                try {
                    // getBondedDevices can throw SecurityException. The catch logs it, and nothing
                    // from this call is added to the list.
                    this.bondedDevices = this.bluetoothAdapter.getBondedDevices();
                    if (this.bondedDevices.size() > 0) {
                        Iterator it = this.bondedDevices.iterator();
                        while (it.hasNext()) {
                            // Devices are appended without clearing first; z0 is what empties the
                            // list, so each A0 after a z0 starts from no rows.
                            this.deviceAdapter.add((android.bluetooth.BluetoothDevice) it.next());
                        }
                    }
                } catch (SecurityException securityException) {
                    AppLog.log(java.util.logging.Level.SEVERE, securityException.getMessage(), securityException);
                }

                // Runs even when the bonded lookup failed, so the ListView matches the adapter's
                // current contents.
                this.deviceAdapter.notifyDataSetChanged();

                this.discoveryReceiver = new com.facebook.internal.c(this, 3);
                android.content.IntentFilter intentFilter = new android.content.IntentFilter(BluetoothDevice.ACTION_FOUND);
                intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
                intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

                // Registering before startDiscovery lets this scan's started and found broadcasts
                // reach the receiver.
                this.activity.registerReceiver(this.discoveryReceiver, intentFilter);

                try {
                    // Cancelling a scan that is already running makes every A0 begin a fresh scan.
                    if (this.bluetoothAdapter.isDiscovering()) {
                        this.bluetoothAdapter.cancelDiscovery();
                    }
                    this.bluetoothAdapter.startDiscovery();
                } catch (SecurityException securityException) {
                    AppLog.log(java.util.logging.Level.SEVERE, securityException.getMessage(), securityException);
                }
            }
        }
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        this.deviceAdapter = new ClanAuditAdapter(this.activity, R.layout.row_member, 0);
        this.deviceList.setAdapter(this.deviceAdapter);
        this.deviceList.setOnItemClickListener(new DeviceClickListener(this));
        this.discoverableButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(android.view.View view) {
        if (view == this.discoverableButton) {
            // bluetoothAdapter is set only by A0 after permissions pass, so with missing
            // permissions this branch also shows the disabled dialog.
            BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Dialogs.show(this.activity, i0(R.string.error_title), i0(R.string.bluetooth_disabled), i0(R.string.ok), null);
            } else {
                MainActivity activity = this.activity;
                AtomicInteger atomicInteger = activity.nextRequestId;
                // The handler shares activity.nextRequestId with the host session created below,
                // so both draw ids from one counter.
                PacketHandler handler = new PacketHandler(atomicInteger);

                // Whatever session the activity held is released before a new Config and host
                // session replace it.
                this.activity.releaseSession();

                MainActivity configActivity = this.activity;
                MainActivity mainActivity = this.activity;
                // The title is the single-player label followed directly by the mode label, with
                // no separator between them.
                String title = this.activity.getString(R.string.client_single_player) + UiStrings.getModeLabel(this.activity.settings.gameMode, h0());
                GameSettings settings = this.activity.settings;
                GameMode gameMode = settings.gameMode;
                int numberPlayersSP = this.activity.settings.numberPlayersSP;
                long currentTimeMillis = System.currentTimeMillis();
                GameSettings hostSettings = this.activity.settings;
                Difficulty difficulty = hostSettings.difficulty;
                int bots = this.activity.settings.numberPlayersSP;
                Visibility visibility = Visibility.PUBLIC;
                Size gameSize = this.activity.settings.gameSize;
                short duration = this.activity.settings.gameDuration;
                boolean mayhem = this.activity.settings.mayhem;
                // Config receives numberPlayersSP twice, as player count and as bots, along with
                // the current time in milliseconds; the third argument is fixed at 1.
                configActivity.activeGame = new Config(mainActivity, handler, 1, title, gameMode, numberPlayersSP, currentTimeMillis, difficulty, bots, gameSize, duration, mayhem);
                this.activity.activeGame.startGame();
                // target and client are set only after startGame has run, so the handler has no
                // target while the game starts.
                handler.target = this.activity.activeGame;
                handler.client = this.activity.gameClient;

                // Asks the system to make the device discoverable for 300 seconds. If that intent
                // cannot start, the error is only logged and the session setup below still runs.
                android.content.Intent intent = new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                intent.putExtra(android.bluetooth.BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                try {
                    startActivity(intent);
                } catch (Exception exception) {
                    AppLog.log(java.util.logging.Level.SEVERE, exception.getMessage(), exception);
                }

                MainActivity hostActivity = this.activity;
                BluetoothAdapter adapter = this.bluetoothAdapter;
                AtomicInteger requestId = hostActivity.nextRequestId;
                Config config = hostActivity.activeGame;
                // Replaces any earlier hostSession on the activity, built from the same adapter,
                // the shared counter and the Config just started.
                hostActivity.hostSession = new BluetoothHostSession(adapter, requestId, config);

                MainActivity sessionActivity = this.activity;
                BluetoothHostSession hostSession = sessionActivity.hostSession;
                UUID uuid = UiStrings.SERVICE_UUID;
                // Listening starts before the state-change receiver is registered and before the
                // handler's listener points at this session.
                hostSession.startListening(sessionActivity);

                android.content.IntentFilter intentFilter = new android.content.IntentFilter(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
                // This receiver is stored on the activity and watches only Bluetooth adapter state
                // changes.
                sessionActivity.facebookReceiver = new com.facebook.internal.c(sessionActivity, 4);
                sessionActivity.registerReceiver(sessionActivity.facebookReceiver, intentFilter);

                // From here the handler reaches the host session through listener, the Config
                // through target and the local client through client.
                handler.listener = this.activity.hostSession;
                GameClient gameClient = this.activity.gameClient;
                GameMode joinMode = this.activity.settings.gameMode;
                int maxPlayers = this.activity.settings.numberPlayersSP;
                String joinTitle = this.activity.getString(R.string.bluetooth) + "\n" + UiStrings.getModeLabel(this.activity.settings.gameMode, h0());
                GameSettings joinSettings = this.activity.settings;
                Size joinSize = joinSettings.gameSize;
                int slot = 1;
                boolean joinMayhem = joinSettings.mayhem;
                // The local client joins in slot 1 with the same mode, player count, size and
                // mayhem flag as the Config, plus the player's alias and avatar. Its title is the
                // Bluetooth label, a newline, then the mode label.
                gameClient.connectWithSession(joinMode, handler, maxPlayers, joinTitle, joinSize, slot, joinMayhem, joinSettings.playerAlias, joinSettings.singlePlayerAvatar);
            }
        }

        // Checked separately from the discoverable branch; a view can match at most one of the
        // two.
        if (view == this.backButton) {
            this.activity.onBackPressed();
        }
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_bluetooth, viewGroup, false);
        ((TextView) view.findViewById(R.id.title_text)).setText(i0(R.string.bluetooth));
        this.discoverableButton = (Button) view.findViewById(R.id.make_discoverable_button);
        this.hiddenButton = (Button) view.findViewById(R.id.make_hidden_button);
        this.backButton = (Button) view.findViewById(R.id.bluetooth_back_button);

        this.statusText = (TextView) view.findViewById(R.id.status_text);
        this.deviceList = (ListView) view.findViewById(R.id.devices_list);
        this.statusText.setText(R.string.loading_text);

        // The hidden button is bound but never shown, and only the discoverable and back buttons
        // get listeners.
        this.hiddenButton.setVisibility(android.view.View.GONE);

        return view;
    }

    @Override
    public final void z0() {
        S = true;
        try {
            BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
            // This guard covers an A0 that stopped at the permission or adapter check and left
            // bluetoothAdapter null.
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                this.bluetoothAdapter.cancelDiscovery();
            }

            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. discoveryReceiver is never reset to null, so that case is logged by the
            // broad catch below.
            if (this.discoveryReceiver != null) {
                this.activity.unregisterReceiver(this.discoveryReceiver);
            }
        } catch (SecurityException securityException) {
            AppLog.log(java.util.logging.Level.SEVERE, securityException.getMessage(), securityException);
        } catch (Exception exception) {
            AppLog.log(java.util.logging.Level.SEVERE, exception.getMessage(), exception);
        }

        // Emptying the list here keeps the next A0 from adding the bonded devices a second time.
        if (!this.deviceAdapter.isEmpty()) {
            this.deviceAdapter.clear();
        }
    }
}
