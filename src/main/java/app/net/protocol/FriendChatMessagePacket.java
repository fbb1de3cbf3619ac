package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

/**
 * Chat line between friends. The body is what FriendChatFragment sends, with the server's values
 * in place of its placeholders: int sender id (elapsed, -1 from the client), int recipient id
 * (remaining), UTF text (label), long message id (updateId, 0 from the client). GameClient hands
 * label, elapsed and remaining on as the text, sender and recipient.
 */
public final class FriendChatMessagePacket extends Packet {

   public int elapsed;
   public int remaining;
   public String label;
   public long updateId;


   public FriendChatMessagePacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.elapsed = e.readInt();
         this.remaining = e.readInt();
         this.label = e.readUTF();
         this.updateId = e.readLong();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
