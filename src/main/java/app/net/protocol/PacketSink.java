/*
 * Sends one encoded byte array to a single endpoint or to several.
 */
package app.net.protocol;

public interface PacketSink {
    void broadcast(byte[] data, Iterable endpoints);

    void sendTo(byte[] data, Endpoint endpoint);
}
