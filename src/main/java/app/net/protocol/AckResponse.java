/*
 * Handles a packet whose payload is never read. parse copies the raw timestamp and wraps the
 * payload in a stream without reading from it. If either step throws, it logs at SEVERE and
 * returns false.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class AckResponse extends Packet {
    public AckResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
        } catch (Exception e) {
            Level level = Level.SEVERE;
            // The failure reaches callers only through the false return.
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
        return true;
    }
}
