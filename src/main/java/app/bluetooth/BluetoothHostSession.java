package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import app.billing.PacketHandler;
import app.billing.UiStrings;
import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.ConnectResultPacket;
import app.net.protocol.DisconnectPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.PacketType;
import app.net.protocol.RawPacket;
import app.ui2.ToastNotifier;
import game.model.Config;
import logging.AppLog;
import software.torrozo.rebellious.application.MainActivity;
import transport.PacketListener;

/**
 * The host side of a Bluetooth game: an RFCOMM server (the game's service UUID) that lets other
 * devices join the local game. Each joined device has one link; what it sends goes to the local
 * game as the local PacketHandler passes server-bound packets, and what the game sends to that
 * player's endpoint (this session is the local handler's listener) goes back over the link.
 * Frames are a length (int) and the packet's bytes, as BluetoothConnectionManager writes them.
 */
public final class BluetoothHostSession implements PacketListener {
    public final BluetoothAdapter adapter;
    /** The key counter shared with the local handler, so every player gets its own key. */
    public final AtomicInteger requestId;
    /** The local game (a game.model.Config) that the players join. */
    public final Object config;
    public final CopyOnWriteArrayList<Link> links = new CopyOnWriteArrayList<>();
    private BluetoothServerSocket serverSocket;
    private boolean closed;

    public BluetoothHostSession(BluetoothAdapter adapter, AtomicInteger requestId, Object config) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.config = config;
    }

    /** Accepts joining devices on a background thread until close. */
    public void startListening(MainActivity activity) {
        Thread acceptThread = new Thread(() -> accept(activity), "BluetoothHost");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    private void accept(MainActivity activity) {
        try {
            BluetoothServerSocket server = adapter.listenUsingRfcommWithServiceRecord("Rebellious", UiStrings.SERVICE_UUID);
            synchronized (this) {
                if (closed) {
                    server.close();
                    return;
                }
                serverSocket = server;
            }
            while (true) {
                Link link = new Link(server.accept());
                links.add(link);
                link.start();
            }
        } catch (IOException | SecurityException e) {
            synchronized (this) {
                if (closed)
                    return;
            }
            AppLog.log(Level.SEVERE, e.getMessage(), e);
            activity.runOnUiThread(new ToastNotifier(activity, 4));
        }
    }

    /** A packet from the local game to a player: sent over that player's link, if it has one here. */
    @Override
    public void onPacket(byte[] packet, Endpoint endpoint) {
        for (Link link : links) {
            Endpoint peer = link.endpoint;
            // The key is assigned once retries is (handleConnectRequest sets both, retries > 0).
            if (peer != null && peer.retries != 0 && peer.key == endpoint.key)
                link.write(packet);
        }
    }

    /** Stops accepting and ends every link. A second call does nothing. */
    public void close() {
        BluetoothServerSocket server;
        synchronized (this) {
            if (closed)
                return;
            closed = true;
            server = serverSocket;
            serverSocket = null;
        }
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                AppLog.log(Level.WARNING, e.getMessage(), e);
            }
        }
        for (Link link : links)
            BluetoothConnectionManager.closeQuietly(link.socket);
        links.clear();
    }

    /** One joined device: reads its packets until the link ends. */
    public final class Link extends Thread {
        public final BluetoothSocket socket;
        /** Passes this player's packets to the local game. */
        public final PacketHandler relay = new PacketHandler(requestId);
        /** The player's endpoint, known once its connect request arrived. */
        public volatile Endpoint endpoint;
        private DataOutputStream out;

        Link(BluetoothSocket socket) {
            super("BluetoothHostLink");
            this.socket = socket;
            this.relay.target = config;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                synchronized (this) {
                    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                }
                while (true) {
                    int length = in.readInt();
                    if (length <= 0 || length > BluetoothConnectionManager.MAX_FRAME)
                        throw new IOException("Bad frame length " + length);
                    byte[] data = new byte[length];
                    in.readFully(data);
                    receive(data);
                }
            } catch (IOException e) {
                AppLog.log(Level.INFO, "Bluetooth player left: " + e.getMessage());
            } finally {
                links.remove(this);
                BluetoothConnectionManager.closeQuietly(socket);
                // The game removes the player who left, as for a client's own DISCONNECT.
                Endpoint peer = endpoint;
                if (peer != null) {
                    DisconnectPacket bye = new DisconnectPacket();
                    bye.timestamp = peer.key;
                    ((Config) config).handle(bye);
                }
            }
        }

        /**
         * A connect request gets the player's key from the shared counter (the handler's
         * handleConnectRequest passes it to the game), then the connect result goes back over the
         * link and the attempt that follows a result is handed to the game, as the local handler
         * does for its own client. Other packets go to the game as server-bound ones.
         */
        void receive(byte[] data) {
            if ((data[0] & 0xFF) != PacketType.CONNECT_REQUEST.ordinal() || data.length < 5) {
                relay.processPacket(data, true);
                return;
            }
            int timestamp = (data[1] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
            byte[] payload = new byte[data.length - 5];
            System.arraycopy(data, 5, payload, 0, payload.length);
            ConnectRequestPacket request = new ConnectRequestPacket();
            if (!request.parseBody(new RawPacket(payload, data[0], timestamp)))
                return;
            Endpoint peer = (Endpoint) request.session.first;
            endpoint = peer;
            relay.handleConnectRequest(request);
            write(ConnectResultPacket.encode(new ExtendedDataOutputStream(), peer.timeMs, peer.retries, peer.key));
            ConnectResultPacket result = new ConnectResultPacket();
            result.timestamp = peer.key;
            result.count = peer.retries;
            result.code = peer.timeMs;
            relay.handleTimeSync(result);
        }

        synchronized void write(byte[] packet) {
            if (out == null || packet == null)
                return;
            try {
                out.writeInt(packet.length);
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                AppLog.log(Level.WARNING, e.getMessage(), e);
            }
        }
    }
}
