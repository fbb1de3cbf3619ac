package com.facebook.internal;

import software.torrozo.rebellious.R;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.BluetoothFragment;
import app.ui2.ToastNotifier;
import software.torrozo.rebellious.application.MainActivity;

/**
 * One receiver for three jobs; the mode picks the job and the owner's type. 3 (owner a
 * BluetoothFragment): device discovery, each newly found device joins the fragment's list.
 * 4 (owner the MainActivity that hosts a Bluetooth game): when the adapter turns off, the session
 * is released and the user sees "connection lost". 6 (owner a PurchaseManager): the Facebook
 * access-token change, which needs nothing here since the Facebook SDK is not used.
 */
public final class c extends BroadcastReceiver {
    public final Object owner;
    public final int mode;

    public c(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 3: {
                BluetoothFragment fragment = (BluetoothFragment) owner;
                // A new scan (the fragment starts one each time it is shown) lists every device again.
                // The status line says "Searching" while a scan runs and "Done" once it ends.
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                    fragment.seenDevices.clear();
                    fragment.statusText.setText(R.string.state_searching);
                }
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()))
                    fragment.statusText.setText(R.string.state_done);
                if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
                    return;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are listed already; any device is listed once.
                if (device == null || fragment.bondedDevices.contains(device) || !fragment.seenDevices.add(device))
                    return;
                fragment.deviceAdapter.add(device);
                fragment.deviceAdapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state != BluetoothAdapter.STATE_TURNING_OFF && state != BluetoothAdapter.STATE_OFF)
                    return;
                MainActivity activity = (MainActivity) owner;
                activity.releaseSession();
                activity.runOnUiThread(new ToastNotifier(activity, 4));
                return;
            }
            default:
                return;
        }
    }
}
