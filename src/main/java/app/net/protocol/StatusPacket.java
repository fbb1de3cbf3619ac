/*
 * Decodes an arena status reply into public fields. Unknown enum bytes map to the first constant
 * rather than being rejected, and a payload shorter than six bytes makes parse return false.
 */
package app.net.protocol;

import arena.ArenaState;
import arena.JoinResult;
import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

/**
 * ARENA_STATUS payload: an int session id, then one byte each for the arena state and the join
 * result.
 */
public final class StatusPacket extends Packet {
   public int sessionId;
   public ArenaState result;
   public JoinResult status;

   public StatusPacket(PacketType type) {
      super(type);
   }

   @Override
   public final boolean parse(RawPacket raw, long receivedAt) {
      try {
         DataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
         this.sessionId = in.readInt();
         byte x = in.readByte();
         // A negative or too-large byte, such as -1, selects index 0 instead of throwing.
         if (x < 0 || x >= ArenaState.values().length) {
            x = 0;
         }
         this.result = ArenaState.values()[x];

         x = in.readByte();
         if (x < 0 || x >= JoinResult.values().length) {
            x = 0;
         }
         this.status = JoinResult.values()[x];

         return true;
      } catch (Exception e) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
         return false;
      }
   }
}
