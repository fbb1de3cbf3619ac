/*
 * A RawPacket subclass with no fields of its own; its constructor passes all three values straight
 * to RawPacket.
 */
package app.net.protocol;

public final class RawPacketView extends RawPacket {
    public final String toString() {
        throw new NullPointerException();
    }

    public RawPacketView(byte[] data, int port, int timestamp) {
        super(data, port, timestamp);
    }
}
