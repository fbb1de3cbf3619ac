package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.GameMode;
import game.model.Size;
import game.model.Visibility;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;

/**
 * Reply to ENTER_GAME_REQUEST: byte result, int detail (shown with the result), and on SUCCESS the
 * game that GameClient.onGameRoomJoin starts, in startNewGame's order: byte game mode, int level,
 * byte visibility, byte size, UTF title, int slot, booleans hidden, private, ranked, locked and
 * bonus, int bonus count.
 */
public final class EnterGameResultPacket extends Packet {

   public ResultCode result;
   public int detail;
   public GameMode gameType;
   public int level;
   public Visibility visibility;
   public Size size;
   public String title;
   public int slot;
   public boolean hidden;
   public boolean isPrivate;
   public boolean ranked;
   public boolean locked;
   public boolean hasBonus;
   public int bonusCount;


   public EnterGameResultPacket(PacketType packetType) {
      super(packetType);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         int index = e.readByte();
         // Unknown result codes map to UNKNOWN_ERROR, as in JoinResponse.
         if(index < 0 || index >= ResultCode.VALUES.length) {
            index = ResultCode.UNKNOWN_ERROR.ordinal();
         }

         this.result = ResultCode.VALUES[index];
         this.detail = e.readInt();
         if(this.result == ResultCode.SUCCESS) {
            // The enum lookups are not range-checked: a bad byte throws and parse returns false.
            this.gameType = GameMode.MODES[e.readByte()];
            this.level = e.readInt();
            this.visibility = Visibility.VISIBILITIES[e.readByte()];
            this.size = Size.SIZES[e.readByte()];
            this.title = e.readUTF();
            this.slot = e.readInt();
            this.hidden = e.readBoolean();
            this.isPrivate = e.readBoolean();
            this.ranked = e.readBoolean();
            this.locked = e.readBoolean();
            this.hasBonus = e.readBoolean();
            this.bonusCount = e.readInt();
         }

         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
