package transport;

import app.net.protocol.Endpoint;

/**
 * Receives the packets the in-process host (PacketHandler) sends to a remote endpoint, e.g. the
 * Bluetooth host session that relays them to that player.
 */
public interface PacketListener {
    void onPacket(byte[] packet, Endpoint endpoint);
}
