/*
 * Holds one received datagram's bytes with its port and timestamp; the array is kept by reference,
 * not copied.
 */
package app.net.protocol;

public class RawPacket {
    public final byte[] data;
    public final int port;
    public final int timestamp;

    public RawPacket(byte[] data, int port, int timestamp) {
        this.port = port;
        this.timestamp = timestamp;
        this.data = data;
    }
}
