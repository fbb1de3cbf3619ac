/*
 * Carries a connection attempt as two version ints after a header holding a timestamp. encode
 * writes the header then major and minor; parse reads them back in the same order. parse also
 * keeps the raw packet as a RawPacketView, so it needs that subtype: any other RawPacket makes the
 * cast throw, which is caught and reported as false.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ConnectAttemptPacket extends Packet {

   public int major;
   public int minor;
   public RawPacketView view;


   public ConnectAttemptPacket() {
      super(PacketType.CONNECT_REQUEST_2);
   }


   public static byte[] encode(ExtendedDataOutputStream data, int timestamp, int major, int minor) {
      try {
         Packet.writeHeaderWithInt(data, PacketType.CONNECT_REQUEST_2, timestamp);
         data.writeInt(major);
         data.writeInt(minor);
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
         this.view = (RawPacketView)packet;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.major = e.readInt();
         this.minor = e.readInt();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }

   @Override
   public String toString() {
      // Renders timestamp, major and minor separated by spaces, for example "0 3 1".
      return this.timestamp + " " + this.major + " " + this.minor;
   }
}
