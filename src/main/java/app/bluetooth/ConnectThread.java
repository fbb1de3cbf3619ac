package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.logging.Level;

import app.billing.UiStrings;
import logging.AppLog;

/**
 * Opens the RFCOMM link to a hosting device (the game's service UUID), then reads the host's
 * packets for its manager until the link ends.
 */
public final class ConnectThread extends Thread {
    public final BluetoothConnectionManager manager;
    public final BluetoothDevice device;
    private volatile BluetoothSocket socket;

    public ConnectThread(BluetoothConnectionManager manager, BluetoothDevice device) {
        super("BluetoothConnect");
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {
        try {
            socket = device.createRfcommSocketToServiceRecord(UiStrings.SERVICE_UUID);
            socket.connect();
        } catch (IOException | SecurityException e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            BluetoothConnectionManager.closeQuietly(socket);
            manager.ended();
            return;
        }
        manager.connected(socket);
    }

    /** Aborts a connect that is still in progress. */
    public void cancel() {
        BluetoothConnectionManager.closeQuietly(socket);
    }
}
