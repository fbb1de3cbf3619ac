/*
 * Reads one byte of packet data as the seconds remaining; unlike the chat parsers, it leaves
 * timestamp at its initial 0.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.logging.Level;

public final class ServerShutdownWarning extends Packet {
    public int secondsRemaining;

    public ServerShutdownWarning(PacketType type) {
        super(type);
    }

    public final boolean parse(RawPacket raw, long time) {
        try {
            // readByte is signed, so 0xFF yields -1 and any value above 127 turns negative.
            this.secondsRemaining = new ExtendedDataInputStream((InputStream)(new ByteArrayInputStream(raw.data))).readByte();
            return true;
        } catch (Exception e) {
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }
    }
}
