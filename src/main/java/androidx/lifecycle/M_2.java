package androidx.lifecycle;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.logging.Level;

import app.net.protocol.ConnectResultPacket;
import app.net.protocol.ConnectStatusPacket;
import app.net.protocol.DisconnectPacket;
import app.net.protocol.RawPacket;
import app.net.protocol.UdpClient;
import app.net.protocol.VariantPacket;
import game.model.GameClient;
import logging.AppLog;

/**
 * The game client's receive loop for one datagram socket, under an androidx name (obfuscated
 * M_2). Each datagram is one packet whose byte 0 is the PacketType ordinal. The connection
 * packets are handled here: CONNECT_RESULT (81), CONNECT_RESULT_2 (1), SET_GS_ADDR (14) and
 * DISCONNECT (7) go to UdpClient. GAME_UPDATE (22), STATS_RESPONSE (83) and the types GameClient
 * queues go to GameClient.enqueueWrapper; anything else is dropped.
 * The framing is the one PacketHandler uses for the in-process host: types 1, 8, 11, 15 and 81
 * carry a 4-byte header int, kept as the packet's timestamp; for every other type the body
 * starts at byte 1.
 */
public final class M_2 implements Runnable {
    public final UdpClient client;
    public final DatagramSocket socket;
    /** Stop flag: UdpClient sets it before closing the socket; the loop then ends. */
    public volatile boolean q;

    public M_2(UdpClient client, DatagramSocket socket) {
        this.client = client;
        this.socket = socket;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[65536];
        DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
        while (!q) {
            try {
                datagram.setLength(buffer.length);
                socket.receive(datagram);
            } catch (Exception e) {
                // A closed socket ends the loop; anything else, such as an ICMP port unreachable
                // on the connected socket, is logged and the loop goes on.
                if (q || socket.isClosed()) {
                    break;
                }
                AppLog.logException(Level.WARNING, "Receive failed: " + e.getMessage(), e);
                continue;
            }
            try {
                handle(Arrays.copyOf(buffer, datagram.getLength()));
            } catch (Exception e) {
                AppLog.logException(Level.SEVERE, "Dropped a malformed packet: " + e.getMessage(), e);
            }
        }
    }

    /** Decodes one datagram and passes it on; a short or unknown one is dropped. */
    public void handle(byte[] data) {
        if (data.length == 0) {
            return;
        }
        int type = data[0];
        boolean own = type == 81 || type == 1 || type == 14 || type == 7;
        if (!own && type != 22 && type != 83 && !GameClient.isQueuedMessage(type)) {
            return;
        }
        int timestamp = 0;
        int offset = 1;
        if (type == 11 || type == 81 || type == 15 || type == 1 || type == 8) {
            if (data.length < 5) {
                return;
            }
            timestamp = (data[1] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
            offset = 5;
        }
        RawPacket raw = new RawPacket(Arrays.copyOfRange(data, offset, data.length), type, timestamp);
        long now = System.currentTimeMillis();
        switch (type) {
            case 81: {
                ConnectResultPacket result = new ConnectResultPacket();
                if (result.parse(raw, now)) {
                    UdpClient.applyConnectionInfo(client, result);
                }
                break;
            }
            case 1: {
                ConnectStatusPacket status = new ConnectStatusPacket();
                if (status.parse(raw, now)) {
                    UdpClient.handleStatusMessage(client, status);
                }
                break;
            }
            case 14: {
                VariantPacket address = new VariantPacket();
                if (address.parse(raw, now)) {
                    UdpClient.handleAddressMessage(client, address);
                }
                break;
            }
            case 7: {
                DisconnectPacket disconnect = new DisconnectPacket();
                if (disconnect.parse(raw, now)) {
                    client.onPacket(disconnect);
                }
                break;
            }
            default: {
                GameClient session = client.session;
                if (session != null) {
                    session.enqueueWrapper(raw);
                }
                break;
            }
        }
    }
}
