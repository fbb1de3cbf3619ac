/*
 * Decodes a one-byte spectate mode after copying the raw timestamp; an empty data array makes
 * readByte throw, so parse returns false.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.logging.Level;

public final class SpectateChange extends Packet {
    public byte spectateMode;

    public SpectateChange(PacketType type) {
        super(type);
    }

    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream((InputStream)(new ByteArrayInputStream(raw.data)));
            // Only the first byte is read and any further bytes are ignored; bytes 128 to 255
            // become negative.
            this.spectateMode = stream.readByte();
            return true;
        } catch (Exception e) {
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }
    }
}
