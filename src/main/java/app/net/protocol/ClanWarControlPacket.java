/*
 * Encodes and decodes a clan war control command: a header carrying the war id, then action, mode
 * and size ordinals as single bytes, an int and a trailing boolean. parse walks the same layout,
 * range-checking the three enum bytes into locals, and keeps only the int that follows them,
 * storing it in warId.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.clanwar.ClanWarAction;
import game.clanwar.ClanWarMode;
import game.model.Size;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ClanWarControlPacket extends Packet {

   public int warId;


   public ClanWarControlPacket(PacketType packetType) {
      super(packetType);
   }


   /**
    * Enum arguments must be non-null; each ordinal is written as one byte, the form parse
    * range-checks.
    */
   public static byte[] encode(ExtendedDataOutputStream data, int warId, ClanWarAction time, ClanWarMode addonSlot, Size warType, int participantsCount, boolean time5) {
      try {
         Packet.writeHeaderWithInt(data, PacketType.CLAN_WAR_CONTROL, warId);
         data.writeByte(time.ordinal());
         data.writeByte(addonSlot.ordinal());
         data.writeByte(warType.ordinal());
         data.writeInt(participantsCount);
         data.writeBoolean(time5);
         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data.\n", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }

   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         byte b0 = e.readByte();
         // An out-of-range action byte falls back to index 0.
         if(b0 < 0 || b0 >= ClanWarAction.VALUES.length) {
            b0 = 0;
            ClanWarAction defaultAction = ClanWarAction.CREATE;
         }

         ClanWarAction action = ClanWarAction.VALUES[b0];
         b0 = e.readByte();
         if(b0 < 0 || b0 >= ClanWarMode.VALUES.length) {
            b0 = 0;
            ClanWarMode defaultScope = ClanWarMode.ALL;
         }

         ClanWarMode scope = ClanWarMode.VALUES[b0];
         b0 = e.readByte();
         // An invalid size byte falls back to index 1, not 0 as for the action and mode.
         if(b0 < 0 || b0 >= Size.SIZES.length) {
            b0 = 1;
            Size defaultSize = Size.TINY;
         }

         Size size = Size.SIZES[b0];
         warId = e.readInt();
         // The boolean is read to consume the body, but its value is discarded.
         e.readBoolean();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), type, Level.SEVERE, ex);
         return false;
      }
   }
}
