/*
 * Decodes a list of clan war entries: a revision int, a one-byte count, then for each entry a
 * name, id, level and two packed bytes holding state, size, scope and two flags. Each enum index
 * is range-checked with a fallback, and a participant limit is derived from the size. entries is
 * cleared and refilled but never created here, so it must be set before parse runs; a failure
 * partway keeps the entries already added.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.clanwar.ClanWarEntry;
import game.clanwar.ClanWarMode;
import game.clanwar.GameState;
import game.model.Size;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

public final class EntryListPacket extends Packet {

   public ArrayList entries;
   public int revision;


   public EntryListPacket(PacketType type) {
      super(type);
   }


   @Override
   public boolean parse(RawPacket packet, long timestamp) {
      try {
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.revision = e.readInt();
         // The count is a signed byte, so a value above 127 reads negative and the loop adds
         // nothing.
         byte length = e.readByte();
         this.entries.clear();

         for(int i = 0; i < length; ++i) {
            ClanWarEntry entry = new ClanWarEntry();
            entry.name = e.readUTF();
            entry.id = e.readInt();
            entry.level = e.readByte();
            // packed byte: bits 0-2 state, bits 3-4 size, bit 5 flag
            byte temp = e.readByte();
            byte temp1 = (byte)(temp & 7);
            // Example: packed 0x2A (binary 101010) gives state 2, size 1 and flag true.
            byte temp2 = (byte)((temp & 24) >>> 3);
            entry.flag = (byte)((temp & 32) >>> 5) == 1;
            // The mask keeps temp1 within 0 to 7, so only values past the GameState count fall
            // back.
            if(temp1 < 0 || temp1 >= GameState.VALUES.length) {
               temp1 = 0;
               GameState state = GameState.INVALID;
            }

            entry.state = GameState.VALUES[temp1];
            // The size fallback is index 1, not 0.
            if(temp2 < 0 || temp2 >= Size.SIZES.length) {
               temp2 = 1;
               Size size = Size.TINY;
            }

            entry.size = Size.SIZES[temp2];
            // packed byte: bits 0-3 scope, bit 4 secondary flag
            temp = e.readByte();
            // Bits 5 to 7 of this byte are ignored.
            temp1 = (byte)(temp & 15);
            entry.secondaryFlag = (byte)((temp & 16) >>> 4) == 1;
            if(temp1 < 0 || temp1 >= ClanWarMode.VALUES.length) {
               temp1 = 0;
               ClanWarMode scope = ClanWarMode.ALL;
            }

            entry.scope = ClanWarMode.VALUES[temp1];
            // participant limit derived from the size
            temp2 = 0;
            // Ordinals 0 to 3 give limits 3, 5, 8 and 10; any other ordinal leaves the limit at 0.
            switch(entry.size.ordinal()) {
            case 0:
               temp2 = 3;
               break;
            case 1:
               temp2 = 5;
               break;
            case 2:
               temp2 = 8;
               break;
            case 3:
               temp2 = 10;
            }

            entry.participantLimit = temp2;
            this.entries.add(entry);
         }

         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
