/*
 * Carries a disconnect with a reason code. encode puts the id in the header, then writes the
 * timestamp argument and the reason as ints. parse skips the first int and keeps only the reason,
 * taking the timestamp from the raw packet.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class DisconnectPacket extends Packet {

   public int reason;


   public DisconnectPacket() {
      super(PacketType.DISCONNECT);
   }


   public static byte[] encode(ExtendedDataOutputStream data, int timestamp, int id, int reason) {
      try {
         Packet.writeHeaderWithInt(data, PacketType.DISCONNECT, id);
         data.writeInt(timestamp);
         data.writeInt(reason);
         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data. ", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }

   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         // Reading and dropping this int keeps reason aligned with the second body int.
         e.readInt();
         this.reason = e.readInt();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }

   /**
    * Lets a caller choose the packet type instead of DISCONNECT.
    */
   public DisconnectPacket(PacketType packetType) {
      super(packetType);
   }
}
