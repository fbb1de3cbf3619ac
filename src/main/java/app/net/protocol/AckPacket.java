/*
 * Bodiless packet: parse ignores the payload and always reports success.
 */
package app.net.protocol;

public final class AckPacket extends Packet {

   public AckPacket(PacketType type) {
      super(type);
   }

   @Override
   public boolean parse(RawPacket packet, long timestamp) {
      return true;
   }
}
