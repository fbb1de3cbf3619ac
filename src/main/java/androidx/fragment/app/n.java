package androidx.fragment.app;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.logging.Level;

import androidx.lifecycle.M_2;
import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.UdpClient;
import logging.AppLog;

/**
 * A Runnable that R8 merged under an androidx name (obfuscated n); mode picks the job.
 * Mode 9 is the game client's connect worker (UdpClient.reconnectTask, started by
 * UdpClient.connect): it opens the main socket to the game server, starts its receive loop and
 * the 3 s connect timeout, and sends CONNECT_REQUEST. Mode 10 is the daily App Set ID check that
 * PayloadHandler (kind 0) schedules.
 */
public final class n implements Runnable {
    /** Version sent in CONNECT_REQUEST's body, as GameClient sends it for a local session. */
    public static final int PROTOCOL_VERSION = 1;

    public final Object target;
    public final int mode;

    public n(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 9:
                connect((UdpClient) target);
                break;
            default:
                // Mode 10: the App Set ID is Play services' own; the app stores none, so there is
                // nothing to expire.
                break;
        }
    }

    /**
     * The name lookup runs before the client is locked. The socket setup runs under the client's
     * lock, so a close() in between either comes first (state is no longer 2 and nothing is
     * opened) or waits until the request is out. Any failure closes the client, which queues the
     * DisconnectPacket that tells GameClient the connect failed.
     */
    private static void connect(UdpClient client) {
        InetAddress address;
        try {
            address = InetAddress.getByName(client.password);
        } catch (Exception e) {
            AppLog.logException(Level.SEVERE, "Unknown server address: " + client.password, e);
            client.close();
            return;
        }
        synchronized (client) {
            if (client.state != 2) {
                return;
            }
            try {
                client.serverAddress = address;
                DatagramSocket socket = new DatagramSocket();
                client.tcpSocket = socket;
                socket.setReceiveBufferSize(65536);
                socket.setSendBufferSize(65536);
                // Connected, so that send and the keep-alive take this socket and only the
                // server's datagrams are received.
                socket.connect(address, client.port);
                client.tcpReceiver = new M_2(client, socket);
                client.tcpThread = new Thread(client.tcpReceiver);
                client.tcpThread.start();
                UdpClient.startConnectTimer(client);
                // The fields hold connect()'s arguments in the body's order: game mode and queue
                // action ordinals, slot, passphrase, presence, platform (41), can-spectate,
                // account key, avatar.
                byte[] request = ConnectRequestPacket.encode(new ExtendedDataOutputStream(), PROTOCOL_VERSION,
                        client.sessionKey, client.clientVersion, client.serverVersion, client.playerName,
                        client.connectionInfo, client.clientId, client.isConnected, client.roomName, client.gameMode);
                socket.send(new DatagramPacket(request, request.length));
            } catch (Exception e) {
                AppLog.logException(Level.SEVERE, "Failed to connect: " + e.getMessage(), e);
                client.close();
            }
        }
    }
}
