/*
 * Handles the connect request in two body layouts. The long layout written by the static encode
 * (version, two bytes, room int, name, status byte, short, boolean, avatar short, trailing string)
 * is read by parse, which keeps only the version and the short, stored in platform. The short
 * layout (version, platform, avatar short, name) is read by parseBody and written back by
 * encodeSession, with the name and avatar held in the third and fourth slots of session. parseBody
 * must run before encodeSession, since encodeSession reads session.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import data.Quadruple;

import game.model.Avatar;
import game.model.ClanRole;
import game.model.Flags;
import game.model.PlayerRole;
import game.model.PresenceStatus;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

public final class ConnectRequestPacket extends Packet {

   public int protocolVersion;
   public short platform;
   public final float multiplier;
   public RawPacketView wrapper;
   public Quadruple session;

   public ConnectRequestPacket() {
      super(PacketType.CONNECT_REQUEST);
      this.multiplier = 1.0F;
   }

   public static byte[] encode(
           ExtendedDataOutputStream data,
           int protocolVersion,
           int timestamp,
           int addonSlot,
           int roomId,
           String name,
           PresenceStatus count,
           short value,
           boolean direction,
           String addonSlot5,
           Avatar category
   ) {
      try {
         Packet.writeHeaderWithInt(data, PacketType.CONNECT_REQUEST, 0);
         data.writeInt(protocolVersion);
         data.writeByte(timestamp);
         data.writeByte(addonSlot);
         data.writeInt(roomId);
         // A null name is sent as empty, so the name field is always present for the reader.
         if (name == null) {
            name = "";
         }

         data.writeUTF(name);
         data.writeByte(count.ordinal());
         data.writeShort(value);
         data.writeBoolean(direction);
         data.writeShort(category.kind.ordinal());
         data.writeUTF(addonSlot5);
         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data. ", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }

   @Override
   public final boolean parse(RawPacket packet, long timestamp) {
      try {
         this.wrapper = (RawPacketView)packet;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.protocolVersion = e.readInt();
         // These reads skip the two bytes, room int, name and status byte written by encode, so
         // the next short lands in platform.
         e.readByte();
         e.readByte();
         e.readInt();
         e.readUTF();
         e.readByte();
         this.platform = e.readShort();
         boolean flag = e.readBoolean();
         // An avatar index outside VALUES throws here and fails the whole parse; the avatar and
         // trailing string are read but not stored.
         Avatar avatar = Avatar.VALUES[e.readShort()];
         String name = e.readUTF();
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }

   @Override
   public final boolean parseBody(RawPacket packet) {
      try {
         // The timestamp is reset to 0 rather than copied from the raw packet.
         this.timestamp = 0;
         ByteArrayInputStream byteInputStream = new ByteArrayInputStream(packet.data);
         ExtendedDataInputStream e = new ExtendedDataInputStream(byteInputStream);
         this.protocolVersion = e.readInt();
         this.platform = e.readShort();
         Avatar avatar = Avatar.VALUES[e.readShort()];
         String name = e.readUTF();
         // The session bundles a fresh Endpoint, fresh Flags, the name and the avatar;
         // encodeSession reads back only the name and avatar.
         Endpoint peer = new Endpoint();
         PlayerRole role = PlayerRole.GAME_PLAYER;
         ClanRole clanRole = ClanRole.INVALID;
         Flags overrides = new Flags();
         this.session = new Quadruple(peer, overrides, name, avatar);
         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }

   public final byte[] encodeSession(ExtendedDataOutputStream data) {
      try {
         Packet.writeHeaderWithInt(data, PacketType.CONNECT_REQUEST, 0);
         data.writeInt(this.protocolVersion);
         data.writeShort(this.platform);
         Quadruple sessionKey = this.session;
         // The casts assume session was built by parseBody; a null session throws, is caught, and
         // the method returns null.
         data.writeShort(((Avatar)sessionKey.fourth).kind.ordinal());
         data.writeUTF((String)sessionKey.third);
         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data. ", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }

   @Override
   public final String toString() {
      int id = this.protocolVersion;
      return "ID " + id + " wrapper " + this.wrapper + " data " + this.session;
   }
}
