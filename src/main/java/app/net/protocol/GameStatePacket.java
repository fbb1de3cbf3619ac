/*
 * Decodes a game state update: a state enum byte, two signed bytes stored in index and state, then
 * score and total ints. An out-of-range enum byte falls back to index 0 instead of failing. Unlike
 * most packets here, the timestamp is not copied from the raw packet.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.clanwar.GameState;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class GameStatePacket extends Packet {

   public int state;
   public int index;
   public GameState kind;
   public int score;
   public int total;


   public GameStatePacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         byte b0 = e.readByte();
         if(b0 < 0 || b0 >= GameState.VALUES.length) {
            b0 = 0;
         }

         this.kind = GameState.VALUES[b0];
         // Both bytes are signed, so index and state range from -128 to 127.
         this.index = e.readByte();
         this.state = e.readByte();
         this.score = e.readInt();
         this.total = e.readInt();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
