package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;

import app.billing.PacketHandler;
import app.net.protocol.ConnectResultPacket;
import app.net.protocol.PacketType;
import app.net.protocol.RawPacket;
import app.net.protocol.Transport;
import app.ui2.ToastNotifier;
import game.model.GameClient;
import logging.AppLog;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The client side of a Bluetooth game: the transport a GameClient plays through when it joins a
 * game hosted on another device (BluetoothHostSession). Packets travel over one RFCOMM link, each
 * framed as its length (int) and its bytes. What the host sends is routed to the game client the
 * same way the local host's PacketHandler routes it.
 */
public final class BluetoothConnectionManager implements Transport {
    /** Frames longer than this are taken as a broken link. */
    static final int MAX_FRAME = 1 << 20;

    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    public final MainActivity activity;
    /** Routes the host's packets to the game client and keeps the key, timeout and count it got. */
    public final PacketHandler relay = new PacketHandler();
    /** 1 disconnected, 2 connecting, 3 connected (as UdpClient). Changed under this object's lock. */
    public int state = 1;
    /** Set by disconnect, so the end of the link is not reported as a loss. */
    public boolean cancelled;
    public ConnectThread connectThread;
    private BluetoothSocket socket;
    private DataOutputStream out;

    public BluetoothConnectionManager(BluetoothAdapter adapter, BluetoothDevice device, MainActivity activity, GameClient client) {
        this.adapter = adapter;
        this.device = device;
        this.activity = activity;
        this.relay.client = client;
    }

    /**
     * Called on the connect thread once the socket is open: starts the local session on the UI
     * thread, then reads the host's packets until the link ends.
     */
    final void connected(BluetoothSocket openSocket) {
        DataInputStream in;
        synchronized (this) {
            if (cancelled) {
                closeQuietly(openSocket);
                return;
            }
            try {
                in = new DataInputStream(new BufferedInputStream(openSocket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(openSocket.getOutputStream()));
            } catch (IOException e) {
                AppLog.log(Level.SEVERE, e.getMessage(), e);
                closeQuietly(openSocket);
                ended();
                return;
            }
            socket = openSocket;
            state = 3;
        }
        activity.runOnUiThread(new ToastNotifier(activity, 5));
        try {
            while (true) {
                int length = in.readInt();
                if (length <= 0 || length > MAX_FRAME)
                    throw new IOException("Bad frame length " + length);
                byte[] data = new byte[length];
                in.readFully(data);
                receive(data);
            }
        } catch (IOException e) {
            ended();
        }
    }

    /**
     * The connect attempt failed or the link broke. Unless disconnect caused it, the state goes
     * back to 1 and the user sees "connection lost".
     */
    final synchronized void ended() {
        connectThread = null;
        if (cancelled)
            return;
        state = 1;
        closeQuietly(socket);
        socket = null;
        out = null;
        activity.runOnUiThread(new ToastNotifier(activity, 4));
    }

    /**
     * The host's connect result gives this client its key, timeout and count (as
     * PacketHandler.handleTimeSync keeps them); the host hands the attempt to its game itself.
     * Everything else goes to the game client.
     */
    final void receive(byte[] data) {
        if ((data[0] & 0xFF) == PacketType.CONNECT_RESULT.ordinal() && data.length >= 5) {
            int timestamp = (data[1] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
            byte[] payload = new byte[data.length - 5];
            System.arraycopy(data, 5, payload, 0, payload.length);
            ConnectResultPacket result = new ConnectResultPacket();
            if (result.parse(new RawPacket(payload, data[0], timestamp), System.currentTimeMillis())) {
                synchronized (relay) {
                    relay.localPort = result.timestamp;
                    relay.timeout = result.count;
                    relay.available = result.code;
                }
            }
            return;
        }
        relay.processPacket(data, false);
    }

    /** Sends one packet to the host; dropped while not connected. */
    @Override
    public final synchronized void send(byte[] data) {
        if (state != 3 || out == null || data == null)
            return;
        try {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /** Ends the link (and a connect in progress) without reporting a loss. */
    public final synchronized void disconnect() {
        cancelled = true;
        state = 1;
        ConnectThread thread = connectThread;
        if (thread != null)
            thread.cancel();
        connectThread = null;
        closeQuietly(socket);
        socket = null;
        out = null;
    }

    @Override
    public final void close() {
        disconnect();
    }

    @Override
    public final synchronized int getBufferSize() {
        return state;
    }

    @Override
    public final int getLocalPort() {
        return relay.getLocalPort();
    }

    @Override
    public final int getTimeout() {
        return relay.getTimeout();
    }

    @Override
    public final int getAvailable() {
        return relay.getAvailable();
    }

    static void closeQuietly(BluetoothSocket socket) {
        if (socket == null)
            return;
        try {
            socket.close();
        } catch (IOException e) {
            AppLog.log(Level.WARNING, e.getMessage(), e);
        }
    }
}
