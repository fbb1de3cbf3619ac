/*
 * Builds and parses keep-alive packets that carry two ints. parse discards the first int and keeps
 * the second as an IPv4 address, which toString renders in dotted form. parse also keeps the raw
 * packet cast to RawPacketView. If the packet is of another type the cast throws, and parse logs
 * the error and returns false.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

import util.StringFormat;

public final class KeepAliveResponse extends Packet {
    public int address;
    public RawPacketView packet;

    public static byte[] buildKeepAlive(ExtendedDataOutputStream out, int requestId, int first, int second) {
        try {
            Packet.writeHeaderWithInt(out, PacketType.KEEP_ALIVE, requestId);
            out.writeInt(first);
            out.writeInt(second);
        } catch (Exception e) {
            Level level = Level.SEVERE;
            StringFormat.logError("Exception occurred writing data. ", e.toString(), level, e);
            return null;
        }

        return out.bytes.toByteArray();
    }

    public KeepAliveResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.packet = (RawPacketView) raw;
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            // The first int is read only to reach the address.
            stream.readInt();
            this.address = stream.readInt();
        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        int address = this.address;
        // The lowest byte is the first part of the dotted address.
        int part1 = address & 255;
        // Example: 0x0100007F gives the parts 127, 0, 0 and 1, which print as 127.0.0.1.
        int part2 = address >>> 8 & 255;
        int part3 = address >>> 16 & 255;
        int part4 = address >>> 24 & 255;
        String dotted = String.format("%d.%d.%d.%d", part1, part2, part3, part4);
        return "KEEP_ALIVE: " + "gsaddress " + dotted;
    }
}
