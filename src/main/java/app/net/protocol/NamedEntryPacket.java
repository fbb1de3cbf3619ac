/*
 * Decodes an avatar short, a name and an int value. A short outside Avatar.VALUES yields
 * Avatar.DEFAULT rather than an exception, so only a short or malformed body makes parse log and
 * return false.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.Avatar;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class NamedEntryPacket extends Packet {

   public Avatar category;
   public String name;
   public int value;


   public NamedEntryPacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         short b0 = e.readShort();
         if(b0 >= 0 && b0 < Avatar.VALUES.length) {
            this.category = Avatar.VALUES[b0];
         } else {
            this.category = Avatar.DEFAULT;
         }

         this.name = e.readUTF();
         // The value follows the name directly, so the name's UTF length prefix decides where it
         // starts.
         this.value = e.readInt();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
