/*
 * Placeholder packet type whose parse rejects every payload by returning false.
 */
package app.net.protocol;

public final class StubPacket extends Packet {

   public StubPacket(PacketType type) {
      super(type);
   }

   @Override
   public boolean parse(RawPacket packet, long timestamp) {
      return false;
   }
}
