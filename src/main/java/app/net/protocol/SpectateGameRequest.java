/*
 * Encodes a spectate-game request and checks that incoming data holds the matching layout. After
 * the header byte and timestamp int, the encoder writes the same sequence that parse walks
 * through: two ints, one UTF string and four ints.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;
import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.logging.Level;

public final class SpectateGameRequest extends Packet {
    /**
     * Returns the whole buffer with the header included, or null if a write throws, for example
     * when writeUTF meets a name over 65535 encoded bytes. toByteArray copies, so reusing the
     * stream later leaves the result unchanged.
     */
    public static byte[] encodeSpectateGameRequest(ExtendedDataOutputStream stream, int timestamp, int gameId, String name, int firstValue, int secondValue, int thirdValue, int fourthValue) {
        try {
            Packet.writeHeaderWithInt(stream, PacketType.SPECTATE_GAME_REQUEST, timestamp);
            stream.writeInt(gameId);
            stream.writeInt(-1);
            stream.writeUTF(name);
            stream.writeInt(firstValue);
            stream.writeInt(secondValue);
            stream.writeInt(thirdValue);
            stream.writeInt(fourthValue);
        } catch (Exception e) {
            StringFormat.log("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
            return null;
        }
        return stream.bytes.toByteArray();
    }

    public SpectateGameRequest(PacketType type) {
        super(type);
    }

    /**
     * Every field is read and discarded, so true only shows that the data is long enough and the
     * string decodes; timestamp is the only field set.
     */
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream((InputStream)(new ByteArrayInputStream(raw.data)));
            stream.readInt();
            stream.readInt();
            stream.readUTF();
            stream.readInt();
            stream.readInt();
            stream.readInt();
            stream.readInt();
            return true;
        } catch (Exception e) {
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }
    }
}
