package app.net.protocol;

import app.codes.ResultCode;
import app.codes.StatusCode;
import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

/**
 * Payload: an int session id, then one byte each for the result code and the status code.
 */
public final class StatusPacket extends Packet {
   public int sessionId;
   public ResultCode result;
   public StatusCode status;

   public StatusPacket(PacketType type) {
      super(type);
   }

   @Override
   public final boolean parse(RawPacket raw, long receivedAt) {
      try {
         DataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
         this.sessionId = in.readInt();
         byte x = in.readByte();
         // An unknown or negative code falls back to the first entry, so a packet with new codes
         // still parses successfully.
         if (x < 0 || x >= ResultCode.all.length) {
            x = 0;
         }
         this.result = ResultCode.all[x];

         x = in.readByte();
         if (x < 0 || x >= StatusCode.all.length) {
            x = 0;
         }
         this.status = StatusCode.all[x];

         return true;
      } catch (Exception e) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
         return false;
      }
   }
}
