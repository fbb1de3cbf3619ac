/*
 * Parses a server kind byte, used as an index into ChallengeResult.all, followed by a UTF server
 * name; a kind byte outside that array, including any negative one, makes parse return false, just
 * as a truncated payload does.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;
import game.model.ChallengeResult;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

public final class ServerNamePacket extends Packet {
   public ChallengeResult serverKind;
   public String serverName;

   public ServerNamePacket(PacketType type) {
      super(type);
   }

   @Override
   public final boolean parse(RawPacket raw, long receivedAt) {
      try {
         DataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
         this.serverKind = ChallengeResult.all[in.readByte()];
         this.serverName = in.readUTF();
         return true;
      } catch (Exception e) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
         return false;
      }
   }
}
