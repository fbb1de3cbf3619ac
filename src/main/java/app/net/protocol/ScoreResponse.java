/*
 * Decodes a score packet: copies the raw timestamp, reads a UTF string and discards it, then keeps
 * the following int as the score; any read failure is logged and yields false.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

public final class ScoreResponse extends Packet {
    public int score;

    public ScoreResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            // The string still has to be consumed to reach the score.
            stream.readUTF();
            this.score = stream.readInt();
        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
        return true;
    }
}
