package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.GridPoint;
import game.model.PlayerRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Game state for the player in one slot, applied by GameClient.applyFrameUpdate: int slot; byte
 * count, then per player int id, UTF nickname, short level, int experience, int wins, UTF clan,
 * short losses, byte rank; short count, then per pellet short index, byte kind, float x, float y.
 */
public final class GameDataPacket extends Packet {

   public int slot;
   public final ArrayList<PlayerRecord> players = new ArrayList<>();
   public final ArrayList<GridPoint> points = new ArrayList<>();


   public GameDataPacket() {
      super(PacketType.GAME_DATA);
   }


   @Override
   public boolean parse(RawPacket packet, long receivedAt) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream e = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.slot = e.readInt();
         // Both counts are signed: a negative count reads no entries.
         int count = e.readByte();
         for(int i = 0; i < count; ++i) {
            PlayerRecord record = new PlayerRecord();
            record.id = e.readInt();
            record.nickname = e.readUTF();
            record.level = e.readShort();
            record.experience = e.readInt();
            record.wins = e.readInt();
            record.clan = e.readUTF();
            record.losses = e.readShort();
            record.rank = e.readByte();
            this.players.add(record);
         }

         count = e.readShort();
         for(int i = 0; i < count; ++i) {
            GridPoint point = new GridPoint();
            point.gridX = e.readShort();
            point.gridY = e.readByte();
            point.offsetX = e.readFloat();
            point.offsetY = e.readFloat();
            this.points.add(point);
         }

         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }
}
