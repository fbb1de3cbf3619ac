/*
 * Handles a tap on a row of the Bluetooth device list by opening a connection to that device. It
 * reads the BluetoothDevice from the fragment's deviceAdapter and checks that the adapter is on.
 * It then stores a new BluetoothConnectionManager on the activity and, holding that manager's
 * lock, starts a ConnectThread when the manager's state is 1.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import java.util.UUID;

import app.billing.UiStrings;
import app.bluetooth.BluetoothConnectionManager;
import app.bluetooth.ConnectThread;
import logging.AppLog;
import dialog.Dialogs;
import software.torrozo.rebellious.application.MainActivity;

public final class DeviceClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final BluetoothFragment fragment;

    public DeviceClickListener(BluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView parent, android.view.View view, int index, long id) {
        BluetoothFragment f = fragment;
        // index is the row position, so the item is whichever device A0 added at that position.
        android.bluetooth.BluetoothDevice device = (android.bluetooth.BluetoothDevice) f.deviceAdapter.getItem(index);

        // bluetoothAdapter is set whenever the list has rows, because A0 adds devices only after
        // finding an enabled adapter. It may have been switched off since then.
        if (!f.bluetoothAdapter.isEnabled()) {
            Dialogs.show(f.activity, f.i0(R.string.error_title), f.i0(R.string.bluetooth_disabled), f.i0(R.string.ok), null);
        } else {
            MainActivity activity = f.activity;
            activity.discoveryActive = true;
            // Each tap replaces activity.localSession with a fresh manager for the tapped device.
            activity.localSession = new BluetoothConnectionManager(f.bluetoothAdapter, device, activity, activity.gameClient);
            MainActivity currentActivity = f.activity;
            BluetoothConnectionManager manager = currentActivity.localSession;
            UUID uuid = UiStrings.SERVICE_UUID;
            synchronized (manager) {
                // Only a manager in state 1 starts connecting. state becomes 2 before the thread
                // starts and stays 2 if starting fails.
                if (manager.state == 1) {
                    try {
                        if (manager.adapter.isDiscovering()) {
                            manager.adapter.cancelDiscovery();
                        }
                    } catch (SecurityException securityException) {
                        AppLog.log(java.util.logging.Level.SEVERE, securityException.getMessage(), securityException);
                    }
                    manager.state = 2;
                    manager.cancelled = false;
                    try {
                        manager.connectThread = new ConnectThread(manager, manager.device);
                        manager.connectThread.start();
                    } catch (Exception exception) {
                        AppLog.log(java.util.logging.Level.SEVERE, exception.getMessage(), exception);
                        // A failure to create or start the thread is logged and also shown in an
                        // error dialog.
                        Dialogs.show(currentActivity, currentActivity.getString(R.string.error_title), exception.getLocalizedMessage(), currentActivity.getString(R.string.ok), null);
                    }
                }
            }
        }
    }
}
