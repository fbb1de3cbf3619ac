/*
 * Decodes an actor's motion snapshot from a raw packet body: a kind byte, angle and speed, turn
 * and turn rate, a flags byte, then up to two optional enum bytes selected by flag bits. Angles
 * are read as normalized shorts and rates as normalized bytes. Any read failure is logged and
 * parse returns false, leaving the fields read before the failure set.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.StatType;
import game.model.WeaponType;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ActorStatePacket extends Packet {

   public byte kind;
   public float angle;
   public float speed;
   public float turn;
   public float turnRate;
   public byte flags;
   public StatType weapon;
   public WeaponType emote;


   public ActorStatePacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public final boolean parse(RawPacket packet, long timestamp) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.kind = e.readByte();
         // The scale 6.2831855 is 2π as a float, so the short covers one full turn in radians.
         this.angle = e.readNormalizedShort(6.2831855F);
         this.speed = e.readNormalizedByte(1.0F);
         this.turn = e.readNormalizedShort(6.2831855F);
         this.turnRate = e.readNormalizedByte(1.0F);
         this.flags = e.readByte();
         // Bit value 4 says a weapon byte follows; when it is clear no byte is consumed, so the
         // bytes after it stay aligned.
         if((this.flags & 4) != 0) {
            byte b0 = e.readByte();

            StatType statType;
            try {
               // A byte outside VALUES, negative included, throws an index exception that is
               // caught here and mapped to INVALID.
               statType = StatType.VALUES[b0];
            } catch (Exception ex) {
               statType = StatType.INVALID;
            }

            this.weapon = statType;
         } else {
            this.weapon = StatType.INVALID;
         }

         if((this.flags & 8) != 0) {
            byte b1 = e.readByte();

            WeaponType weaponType;
            try {
               weaponType = WeaponType.VALUES[b1];
            } catch (Exception ex) {
               weaponType = WeaponType.BASE;
            }

            this.emote = weaponType;
         } else {
            this.emote = WeaponType.INVALID;
         }

         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
