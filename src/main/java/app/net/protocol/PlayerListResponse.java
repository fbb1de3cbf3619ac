/*
 * Decodes a player list: a count byte, then for each player an id, level, rank, mode index, packed
 * flags byte and name. An entry with an unknown mode or size is read in full but not added, so the
 * stream stays aligned. The players list is cleared and refilled in place. If it is null, or the
 * stream ends mid-list, the exception is logged and parse returns false, possibly leaving the list
 * partly filled.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.GameMode;
import game.model.Size;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

import lobby.PlayerEntry;

public final class PlayerListResponse extends Packet {
    public ArrayList<PlayerEntry> players;

    public PlayerListResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            // A negative count byte runs the loop zero times and leaves the list empty.
            byte count = stream.readByte();
            ArrayList<PlayerEntry> players = this.players;
            players.clear();

            for (int i = 0; i < count; i++) {
                int id = stream.readInt();
                byte playerLevel = stream.readByte();
                byte playerRank = stream.readByte();
                byte modeIndex = stream.readByte();
                byte flags = stream.readByte();
                // The low two bits hold the size, bit 2 the flag.
                int sizeIndex = flags & 3;
                // Example: flags 0b110 gives size index 2 and flag true; bits above bit 2 are
                // ignored.
                boolean flag = ((flags & 4) >>> 2) == 1;
                String name = stream.readUTF();

                // After masking, sizeIndex is 0 to 3, so only its upper bound can reject an entry;
                // a negative modeIndex byte is rejected here.
                if (modeIndex >= 0 && modeIndex < GameMode.MODES.length && sizeIndex >= 0 && sizeIndex < Size.SIZES.length) {
                    GameMode mode = GameMode.MODES[modeIndex];
                    Size size = Size.SIZES[sizeIndex];
                    PlayerEntry entry = new PlayerEntry();
                    entry.id = id;
                    entry.name = name;
                    entry.level = playerLevel;
                    entry.rank = playerRank;
                    entry.mode = mode;
                    entry.size = size;
                    entry.flag = flag;
                    players.add(entry);
                }
            }
            return true;
        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
    }
}
