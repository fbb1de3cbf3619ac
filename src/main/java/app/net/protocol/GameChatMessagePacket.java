package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

/**
 * In-game chat line. The header int is the sender's account id (roomId). The body is what
 * GameClient.sendGameChat writes, with the server's values in place of its placeholders: UTF
 * sender name, UTF text, int sender slot (-1 from the client), a boolean, long message id (0 from
 * the client).
 */
public final class GameChatMessagePacket extends Packet {

   public int roomId;
   public String name;
   public String tag;
   public int slot;
   public long updateId;


   public GameChatMessagePacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = this.roomId = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.name = e.readUTF();
         this.tag = e.readUTF();
         this.slot = e.readInt();
         // The boolean is read and discarded.
         e.readBoolean();
         this.updateId = e.readLong();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
