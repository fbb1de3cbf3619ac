/*
 * Builds and reads clan chat messages whose body is tag, text, a role byte, an int and a long, in
 * that order on both sides. encode fixes the tag to empty, the role byte to 0, the int to -1 and
 * the long to 0, so only the header timestamp and the text vary. parse fills the public fields in
 * the same order.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.ClanRole;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ClanChatMessagePacket extends Packet {

   public ClanRole channel;
   public int priority;
   public long timestamp5;
   public String text;
   public String tag;


   public ClanChatMessagePacket(PacketType packetType) {
      super(packetType);
   }


   public static byte[] encode(ExtendedDataOutputStream data, int timestamp, String text) {
      try {
         // The header carries the timestamp argument; the body fields follow it.
         Packet.writeHeaderWithInt(data, PacketType.CLAN_CHAT_MESSAGE, timestamp);
         data.writeUTF("");
         data.writeUTF(text);
         ClanRole role = ClanRole.INVALID;
         data.writeByte(0);
         data.writeInt(-1);
         data.writeLong(0L);
         // The result includes the header; null signals that a write failed.
         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data.\n", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }

   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.tag = e.readUTF();
         this.text = e.readUTF();
         byte b1 = e.readByte();
         // A negative or too-large role byte falls back to index 0 instead of failing the parse.
         if(b1 < 0 || b1 >= ClanRole.all.length) {
            b1 = 0;
            ClanRole r = ClanRole.INVALID;
         }

         this.channel = ClanRole.all[b1];
         this.priority = e.readInt();
         this.timestamp5 = e.readLong();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
