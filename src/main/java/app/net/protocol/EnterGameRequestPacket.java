package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

/**
 * Server side of GameClient.enterGame: int client number, int player percentage, UTF game key,
 * int target id (the account id of the listing to join, or -1).
 */
public final class EnterGameRequestPacket extends Packet {

   public int clientNumber;
   public int percentage;
   public String key;
   public int targetId;


   public EnterGameRequestPacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.clientNumber = e.readInt();
         this.percentage = e.readInt();
         this.key = e.readUTF();
         this.targetId = e.readInt();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
