/*
 * Decodes a short index into Avatar.VALUES followed by a UTF name; an index outside the array
 * falls back to Avatar.DEFAULT, and the name is still read.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.Avatar;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

public final class ServerNameResponse extends Packet {
    public String name;
    public Avatar region;

    public ServerNameResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            short index = stream.readShort();
            if (index >= 0) {
                Avatar[] values = Avatar.VALUES;
                if (index < values.length) {
                    this.region = values[index];
                    // The early return skips the fallback below; on both paths the name is read
                    // after the index has been resolved.
                    this.name = stream.readUTF();
                    return true;
                }
            }

            // Example: an index of -1, or one equal to values.length, lands here and gets DEFAULT.
            this.region = Avatar.DEFAULT;
            this.name = stream.readUTF();
        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
        return true;
    }
}
