/*
 * Carries a partial player account update in which each group of fields is optional. The body is a
 * slot int followed by seven sections, each a presence boolean and, when true, that section's
 * data; parseBody reads and encode writes the same sequence, so they must change together. Fields
 * of absent sections keep their defaults, and the has flags record which sections were present.
 * parse always returns false, so this type is decoded only through parseBody.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.quests.BackgroundType;
import game.model.Avatar;
import game.model.ClanRole;
import game.model.Flags;
import game.model.TotalStats;

import util.StringFormat;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

public final class PlayerAccountUpdatePacket extends Packet {

   public int slot = -1;
   public boolean hasNames = false;
   public String name = "";
   public String tag = "";
   public boolean hasRank = false;
   public BackgroundType rank;
   public boolean rankLocked;
   public boolean hasLevel = false;
   public int level = 1;
   public long timeout = 0L;
   public boolean hasClasses = false;
   public Set classes = new HashSet();
   public boolean hasStats = false;
   public Flags stats = null;
   public boolean hasTimestamp = false;
   public long timestamp4 = 0L;
   public boolean hasTrophy = false;
   public TotalStats trophy = null;

   public PlayerAccountUpdatePacket() {
      super(PacketType.PLAYER_WS_ACCOUNT_UPDATE_INTERNAL);
      ClanRole invalidRole = ClanRole.INVALID;
      this.rank = BackgroundType.DEFAULT;
      this.rankLocked = false;
   }

   @Override
   public boolean parse(RawPacket packet, long timestamp) {
      return false;
   }

   @Override
   public boolean parseBody(RawPacket packet) {
      try {
         this.timestamp = packet.timestamp;
         ExtendedDataInputStream in = new ExtendedDataInputStream(new ByteArrayInputStream(packet.data));
         this.slot = in.readInt();

         // The assignment inside the condition both stores the presence flag and decides whether
         // the section's data is read.
         if(this.hasNames = in.readBoolean()) {
            this.name = in.readUTF();
            this.tag = in.readUTF();
         }

         if(this.hasRank = in.readBoolean()) {
            this.rank = BackgroundType.fromId(in.readInt());
            this.rankLocked = in.readBoolean();
         }

         if(this.hasLevel = in.readBoolean()) {
            this.level = in.readInt();
            // The timeout travels as an int and is turned into a long by a helper; encode passes
            // it through a second helper before writing it.
            this.timeout = com.facebook.appevents.i_2.e(in.readInt());
         }

         if(this.hasClasses = in.readBoolean()) {
            // The count is a signed short: a negative count makes the HashSet constructor throw,
            // and an index outside VALUES throws too, failing the parse either way.
            short avatar = in.readShort();
            // Duplicate avatars collapse in the set, so its size can be smaller than the count
            // read.
            this.classes = new HashSet(avatar);

            for(int i = 0; i < avatar; ++i) {
               this.classes.add(Avatar.VALUES[in.readShort()]);
            }
         }

         if(this.hasStats = in.readBoolean()) {
            this.stats = new Flags();
            this.stats.first = in.readBoolean();
            this.stats.second = in.readBoolean();
         }

         if(this.hasTimestamp = in.readBoolean()) {
            this.timestamp4 = in.readLong();
         }

         if(this.hasTrophy = in.readBoolean()) {
            // TotalStats reads its own fields from the same stream, so its layout must match what
            // its write emits.
            this.trophy = new TotalStats(in);
         }

         return true;
      } catch (Exception ex) {
         D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, ex);
         return false;
      }
   }

   public byte[] encode(ExtendedDataOutputStream data) {
      try {
         // The header carries this.timestamp, which parseBody copies from the raw packet.
         Packet.writeHeaderWithInt(data, PacketType.PLAYER_WS_ACCOUNT_UPDATE_INTERNAL, this.timestamp);
         data.writeInt(this.slot);
         data.writeBoolean(this.hasNames);
         if(this.hasNames) {
            data.writeUTF(this.name);
            data.writeUTF(this.tag);
         }

         data.writeBoolean(this.hasRank);
         if(this.hasRank) {
            data.writeInt(this.rank.id);
            data.writeBoolean(this.rankLocked);
         }

         data.writeBoolean(this.hasLevel);
         if(this.hasLevel) {
            data.writeInt(this.level);
            data.writeInt(com.facebook.appevents.i_2.d(this.timeout));
         }

         data.writeBoolean(this.hasClasses);
         if(this.hasClasses) {
            // The set size goes out as a short and the elements in HashSet iteration order, which
            // is not fixed.
            data.writeShort(this.classes.size());
            Iterator i = this.classes.iterator();

            while(i.hasNext()) {
               Avatar c = (Avatar)i.next();
               data.writeShort(c.kind.ordinal());
            }
         }

         data.writeBoolean(this.hasStats);
         if(this.hasStats) {
            // stats must be non-null when hasStats is set; otherwise the write throws and encode
            // returns null.
            data.writeBoolean(this.stats.first);
            data.writeBoolean(this.stats.second);
         }

         data.writeBoolean(this.hasTimestamp);
         if(this.hasTimestamp) {
            data.writeLong(this.timestamp4);
         }

         data.writeBoolean(this.hasTrophy);
         if(this.hasTrophy) {
            // Likewise trophy must be non-null when hasTrophy is set.
            this.trophy.write(data);
         }

         return data.bytes.toByteArray();
      } catch (Exception ex) {
         StringFormat.log("Exception occurred writing data.\n", ex.toString(), Level.SEVERE, ex);
         return null;
      }
   }
}
