/*
 * Decodes a float ratio and a count byte, then that many name and score pairs into two parallel
 * lists, so names.get(i) pairs with scores.get(i). Both lists are cleared and refilled in place. A
 * negative count reads no pairs but is still stored in count.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

public final class ServerInfoResponse extends Packet {
    public float ratio;
    public ArrayList<String> names;
    public ArrayList<Integer> scores;
    public byte count;

    public ServerInfoResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            this.ratio = stream.readFloat();
            this.count = stream.readByte();

            ArrayList<String> names = this.names;
            names.clear();

            ArrayList<Integer> scores = this.scores;
            scores.clear();

            // Each entry is read as a name followed by a score. If the stream ends early, the
            // lists keep the pairs read so far and parse returns false.
            for (int i = 0; i < this.count; i++) {
                names.add(stream.readUTF());
                scores.add(stream.readInt());
            }
            return true;
        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
    }
}
