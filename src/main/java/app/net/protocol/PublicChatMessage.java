/*
 * Decodes a public chat message: sender name and text as readUTF strings, then an int channel type
 * and a long sent time, after copying the raw timestamp.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.logging.Level;

public final class PublicChatMessage extends Packet {
    public long sentTime;
    public String message;
    public String senderName;
    public int channelType;

    public PublicChatMessage(PacketType type) {
        super(type);
    }

    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream((InputStream)(new ByteArrayInputStream(raw.data)));
            this.senderName = stream.readUTF();
            // Unlike PrivateChatMessage, this text is not cut to 200 characters.
            this.message = stream.readUTF();
            this.channelType = stream.readInt();
            this.sentTime = stream.readLong();
            return true;
        } catch (Exception e) {
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }
    }
}
