/*
 * Decodes a private chat message into sender id, sender name, text and sent time, copying the raw
 * timestamp first.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.logging.Level;

public final class PrivateChatMessage extends Packet {
    public int senderId;
    public String senderName;
    public long sentTime;
    public String message;

    public PrivateChatMessage(PacketType type) {
        super(type);
    }

    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream((InputStream)(new ByteArrayInputStream(raw.data)));
            // Layout: an int sender id, a 4-byte int that is read and dropped, two length-prefixed
            // modified UTF-8 strings, then an 8-byte long.
            this.senderId = stream.readInt();
            stream.readInt();
            this.senderName = stream.readUTF();
            this.message = stream.readUTF();
            // Messages longer than 200 chars keep only the first 200.
            if (this.message.length() > 200) {
                this.message = this.message.substring(0, 200);
            }

            this.sentTime = stream.readLong();
            return true;
        } catch (Exception e) {
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }
    }
}
