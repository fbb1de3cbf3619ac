/*
 * Decodes a connect status: a status byte, and only for SUCCESS four ints and a float multiplier.
 * An out-of-range status byte becomes index 2, UNKNOWN, so no further fields are read. The
 * multiplier is kept within 1 to 2 and is 1 whenever it is absent or not finite.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ConnectStatusPacket extends Packet {

   public ConnectStatus status;
   public int limit;
   public int count;
   public int offset;
   public int total;
   public float multiplier = 1.0F;


   public ConnectStatusPacket() {
      super(PacketType.CONNECT_RESULT_2);
   }


   @Override
   public final boolean parse(RawPacket packet, long timestamp) {
      try {
         this.timestamp = packet.timestamp;
         ByteArrayInputStream byteStream = new ByteArrayInputStream(packet.data);
         ExtendedDataInputStream in = new ExtendedDataInputStream(byteStream);
         byte rawStatus = in.readByte();
         if(rawStatus < 0 || rawStatus >= ConnectStatus.ALL_VALUES.length) {
            rawStatus = 2;
            ConnectStatus status = ConnectStatus.SUCCESS;
         }

         ConnectStatus connectStatus = ConnectStatus.ALL_VALUES[rawStatus];
         this.status = connectStatus;
         if(connectStatus == ConnectStatus.SUCCESS) {
            // The wire order is count, limit, offset, total.
            this.count = in.readInt();
            this.limit = in.readInt();
            this.offset = in.readInt();
            this.total = in.readInt();
            this.multiplier = in.readFloat();
            if(Float.isNaN(this.multiplier) || Float.isInfinite(this.multiplier)) {
               this.multiplier = 1.0F;
            }

            // Example: 0.5 becomes 1.0, 3.7 becomes 2.0 and 1.5 stays; NaN is reset to 1.0 above,
            // as it fails both comparisons.
            if(this.multiplier < 1.0F) {
               this.multiplier = 1.0F;
            }

            if(this.multiplier > 2.0F) {
               this.multiplier = 2.0F;
            }
         }

         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
