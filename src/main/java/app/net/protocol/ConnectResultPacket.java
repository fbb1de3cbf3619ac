/*
 * Reports the result of a connect as a count, a code and a message after a header holding the
 * timestamp. encode and parse share one body layout, so a change to either must be mirrored in the
 * other.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ConnectResultPacket extends Packet {

   public int code;
   public int count;
   public String message;


   public ConnectResultPacket() {
      super(PacketType.CONNECT_RESULT);
   }


   /**
    * Body order is count, code, then a message that is always empty: the order parse reads.
    */
   public static byte[] encode(ExtendedDataOutputStream data, int code, int count, int timestamp) {
      try {
         Packet.writeHeaderWithInt(data, PacketType.CONNECT_RESULT, timestamp);
         data.writeInt(count);
         data.writeInt(code);
         data.writeUTF("");
         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data. ", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }

   @Override
   public final boolean parse(RawPacket packet, long timestamp) {
      try {
         // The timestamp comes from the raw packet; the timestamp argument is not used.
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.count = e.readInt();
         this.code = e.readInt();
         // A body shorter than the two ints and the UTF length prefix throws, so parse logs and
         // returns false.
         this.message = e.readUTF();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
