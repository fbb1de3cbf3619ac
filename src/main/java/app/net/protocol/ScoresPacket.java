/*
 * Reads and writes the TOP_SCORES payload: a room title, a seed int, a mode short, a game-type
 * byte, a packed option byte, two count bytes, per-player entries of a short and a packed byte,
 * five score slots of a byte and a 24-bit value, then a packed bonus byte and one trailing byte.
 * parse fills the public fields from that layout. The two writers build it from player data; they
 * differ in where the five score slots come from and in which option flags they set.
 */
package app.net.protocol;

import logging.Logs;
import com.facebook.appevents.i_2;
import com.google.android.gms.internal.ads.D2_2;

import game.model.BallPhysics;
import game.model.GameMode;
import game.model.Player;
import game.model.Size;
import game.model.Visibility;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

public final class ScoresPacket extends Packet {
   public Size difficulty;
   public GameMode gameType;
   public Visibility region;
   public String title;
   public int timestamp3;
   public boolean isRanked;
   public boolean isPrivate;
   public boolean isLocked;
   public boolean isHidden;
   public short gameMode;
   public byte level;
   public byte playerCount;
   /**
    * Parallel arrays indexed by player entry; parse allocates them with playerCount elements.
    */
   public short[] playerIds;
   public byte[] playerIndexes;
   public byte[] playerTeams;
   public byte[] playerSlots;
   public int[] scores;
   public boolean hasBonus;
   public int bonusLevel;

   public ScoresPacket(PacketType type) {
      super(type);
   }

   @Override
   public final boolean parse(RawPacket raw, long receivedAt) {
      try {
         ExtendedDataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
         this.title = in.readUTF();
         this.timestamp3 = in.readInt();
         this.gameMode = in.readShort();
         // A game-type byte outside GameMode.MODES throws here, and parse returns false.
         this.gameType = GameMode.MODES[in.readByte()];
         byte options = in.readByte();
         // The option byte packs region in bits 0-1, difficulty in bits 2-3 and four flags in bits
         // 4-7; for example 0xA6 gives region 2, difficulty 1, and isPrivate and isHidden true.
         byte x = (byte) (options & 3);
         this.region = Visibility.VISIBILITIES[x];
         x = (byte) ((options & 12) >>> 2);
         this.difficulty = Size.SIZES[x];
         x = (byte) ((options & 16) >>> 4);
         this.isRanked = x == 1;
         x = (byte) ((options & 32) >>> 5);
         this.isPrivate = x == 1;
         x = (byte) ((options & 64) >>> 6);
         this.isLocked = x == 1;
         x = (byte) ((options & 128) >>> 7);
         this.isHidden = x == 1;
         this.level = in.readByte();
         this.playerCount = in.readByte();
         // A count byte above 127 reads as negative, so these allocations throw and parse returns
         // false.
         this.playerIndexes = new byte[this.playerCount];
         this.playerIds = new short[this.playerCount];
         this.playerTeams = new byte[this.playerCount];

         int i;
         for (i = 0; i < this.playerCount; ++i) {
            this.playerIds[i] = in.readShort();
            x = in.readByte();
            // Each entry byte holds an index in the low five bits and a team in the top three;
            // 0x65 gives index 5, team 3.
            this.playerIndexes[i] = (byte) (x & 31);
            this.playerTeams[i] = (byte) ((x & 224) >>> 5);
            // Three bits allow 0-7, but only 0-3 are kept; 4-7 become -1.
            if (this.playerTeams[i] < 0 || this.playerTeams[i] >= 4) {
               this.playerTeams[i] = -1;
            }
         }

         for (i = 0; i < 5; ++i) {
            this.playerSlots[i] = in.readByte();
            this.scores[i] = in.readInt24();
         }

         x = in.readByte();
         // Bit 0 is the bonus flag and bits 1-7 are the level; 0x0B gives hasBonus true and
         // bonusLevel 5.
         this.hasBonus = (byte) (x & 1) == 1;
         this.bonusLevel = (x & 254) >>> 1;
         // The writers put the seated player's team index, or -1, in this trailing byte; it is
         // read and dropped.
         in.readByte();
         return true;
      } catch (Exception e) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
         return false;
      }
   }

   /**
    * Builds a TOP_SCORES packet, or returns null if any write throws. topPlayers must hold at
    * least count non-null players, and the score block comes from the players list. victory and
    * defeat are bits 5 and 6, read as isPrivate and isLocked: the game's kind, an arena and a team arena.
    */
   public static byte[] writeTopScores(ExtendedDataOutputStream out, ArrayList players, short gameMode, Player[] topPlayers, int count, GameMode gameType, Visibility region, Size difficulty, String roomName, int levelSeed, boolean hasTeams, boolean victory, boolean defeat, boolean bonus, int bonusLevel, Player seated) {
      try {
         Packet.writeHeader(out, PacketType.TOP_SCORES);
         out.writeUTF(roomName);
         out.writeInt(levelSeed);
         out.writeShort(gameMode);
         out.writeByte(gameType.ordinal());
         // Bit 4 stays clear in both writers, so parse reads isRanked as false for their output.
         byte options = (byte) (region.ordinal() & 3);
         options = (byte) (options | (byte) (difficulty.ordinal() << 2 & 12));
         options = (byte) (options | (byte) ((victory ? 1 : 0) << 5 & 32));
         options = (byte) (options | (byte) ((defeat ? 1 : 0) << 6 & 64));
         options = (byte) (options | (byte) ((hasTeams ? 1 : 0) << 7 & 128));
         out.writeByte(options);
         out.writeByte(count);
         // placeholder for the number of spawned players, patched in at the end
         int countOffset = out.bytes.size();
         int validCount = 0;
         out.writeByte(0);

         for (int i = 0; i < count; ++i) {
            Player player = topPlayers[i];
            // Unspawned players write nothing, so count can exceed the number of entries;
            // validCount holds the real number for the placeholder.
            if (player.hasSpawned) {
               ++validCount;
               // -1 means no code; writeShort keeps the low 16 bits, so it reads back as -1.
               int code = -1;
               if (player.matchStats.hasCode) {
                  code = i_2.a(player.matchStats.code);
               }

               out.writeShort(code);
               BallPhysics ball = player.heldItem;
               // The top three bits hold the held item's kind, or 7 when there is no item, and the
               // low five bits hold the team index; kind 2 with team 4 gives 0x44.
               out.writeByte((byte) ((ball != null ? ball.kind : 7) << 5 & 224) | (byte) (player.teamIndex & 31));
            }
         }

         int written = 0;
         Iterator iterator = players.iterator();
         // Only the first five spawned players, in list order, get score slots, each holding a
         // team index and 24-bit experience.
         while (iterator.hasNext()) {
            Player player = (Player) iterator.next();
            if (!player.hasSpawned) {
               continue;
            }
            out.writeByte(player.teamIndex);
            out.writeInt24(player.experience);
            if (++written >= 5) {
               break;
            }
         }

         // pad to five score entries
         for (; written < 5; ++written) {
            out.writeByte(-1);
            out.writeInt24(0);
         }

         // bonusLevel moves into bits 1-7, so values above 127 lose their top bits; bonus with
         // level 3 gives 0x07.
         out.writeByte((byte) (bonus ? 1 : 0) | (byte) (bonusLevel << 1 & 254));
         out.writeByte(seated != null ? seated.teamIndex : -1);
         byte[] data = out.bytes.toByteArray();
         // countOffset was taken before the placeholder byte was written, so it indexes that byte
         // in the finished array.
         data[countOffset] = (byte) validCount;
         return data;
      } catch (Exception e) {
         Logs.logDetailed("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
         return null;
      }
   }

   /**
    * Same layout as writeTopScores, except that option bits 4-6 stay clear and the five score
    * slots come from the first five topPlayers entries, each giving its kind and hits.
    */
   public static byte[] writeTopScoresFromEntries(ExtendedDataOutputStream out, BallPhysics[] topPlayers, short gameMode, Player[] players, int count, GameMode gameType, Visibility region, Size difficulty, String roomName, int levelSeed, boolean hasTeams, boolean bonus, int bonusLevel, Player seated) {
      try {
         Packet.writeHeader(out, PacketType.TOP_SCORES);
         out.writeUTF(roomName);
         out.writeInt(levelSeed);
         out.writeShort(gameMode);
         out.writeByte(gameType.ordinal());
         byte options = (byte) (region.ordinal() & 3);
         options = (byte) (options | (byte) (difficulty.ordinal() << 2 & 12));
         options = (byte) (options | (byte) ((hasTeams ? 1 : 0) << 7 & 128));
         out.writeByte(options);
         out.writeByte(count);
         // placeholder for the number of spawned players, patched in at the end
         int countOffset = out.bytes.size();
         int validCount = 0;
         out.writeByte(0);

         for (int i = 0; i < count; ++i) {
            Player player = players[i];
            if (player.hasSpawned) {
               ++validCount;
               int code = -1;
               if (player.matchStats.hasCode) {
                  code = i_2.a(player.matchStats.code);
               }

               out.writeShort(code);
               BallPhysics ball = player.heldItem;
               out.writeByte((byte) ((ball != null ? ball.kind : 7) << 5 & 224) | (byte) (player.teamIndex & 31));
            }
         }

         for (int i = 0; i < 5; ++i) {
            // Slots past the end of topPlayers get the same -1 and 0 padding that writeTopScores
            // uses.
            if (i < topPlayers.length) {
               out.writeByte(topPlayers[i].kind);
               out.writeInt24(topPlayers[i].hits);
            } else {
               out.writeByte(-1);
               out.writeInt24(0);
            }
         }

         out.writeByte((byte) (bonus ? 1 : 0) | (byte) (bonusLevel << 1 & 254));
         out.writeByte(seated != null ? seated.teamIndex : -1);
         byte[] data = out.bytes.toByteArray();
         data[countOffset] = (byte) validCount;
         return data;
      } catch (Exception e) {
         Logs.logDetailed("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
         return null;
      }
   }
}
