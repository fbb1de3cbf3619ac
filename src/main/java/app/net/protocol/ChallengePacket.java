/*
 * Decodes and encodes challenge messages: parse reads a state byte, two ints, a UTF string and a
 * boolean from a received payload into public fields, and writeChallenge writes a
 * CHALLENGE_MESSAGE header followed by the same field layout into the given stream.
 */
package app.net.protocol;

import logging.Logs;
import logging.AppLog;
import game.model.ChallengeAction;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

public final class ChallengePacket extends Packet {
   public ChallengeAction state;
   public int requestId;
   public String message;

   public ChallengePacket(PacketType type) {
      super(type);
   }

   @Override
   public final boolean parse(RawPacket raw, long receivedAt) {
      try {
         this.timestamp = raw.timestamp;
         DataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
         byte x = in.readByte();
         // An out-of-range state byte, such as -56 read from 0xC8, falls back to the first
         // ChallengeAction instead of throwing.
         if (x < 0 || x >= ChallengeAction.all.length) {
            x = 0;
         }

         this.state = ChallengeAction.all[x];
         // The first int after the state is read and discarded.
         in.readInt();
         this.requestId = in.readInt();
         this.message = in.readUTF();
         in.readBoolean();
         return true;
      } catch (Exception e) {
         AppLog.logException(Level.SEVERE, "Exception occurred parsing " + this.state, e);
         return false;
      }
   }

   public static byte[] writeChallenge(ExtendedDataOutputStream out, int timestamp, ChallengeAction state, int requestId, boolean format) {
      try {
         Packet.writeHeaderWithInt(out, PacketType.CHALLENGE_MESSAGE, timestamp);
         out.writeByte(state.ordinal());
         out.writeInt(requestId);
         // The second int is fixed at -1 and the string is always empty.
         out.writeInt(-1);
         out.writeUTF("");
         out.writeBoolean(format);
      } catch (Exception e) {
         Logs.logDetailed("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
         return null;
      }

      return out.bytes.toByteArray();
   }
}
