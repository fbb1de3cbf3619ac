/*
 * Decodes ten consecutive signed bytes into the ten byte fields, in declaration order from kills
 * to streak.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.logging.Level;

public final class StatsResponse extends Packet {
    public byte kills;
    public byte deaths;
    public byte assists;
    public byte level;
    public byte rank;
    public byte rating;
    public byte wins;
    public byte losses;
    public byte draws;
    public byte streak;

    public StatsResponse(PacketType type) {
        super(type);
    }

    public final boolean parse(RawPacket raw, long time) {
        try {
            // The timestamp is not copied and stays 0. Each value ranges from -128 to 127; for
            // example, byte 0xC8 gives -56 rather than 200.
            DataInputStream stream = new ExtendedDataInputStream((InputStream)(new ByteArrayInputStream(raw.data)));
            this.kills = stream.readByte();
            this.deaths = stream.readByte();
            this.assists = stream.readByte();
            this.level = stream.readByte();
            this.rank = stream.readByte();
            this.rating = stream.readByte();
            this.wins = stream.readByte();
            this.losses = stream.readByte();
            this.draws = stream.readByte();
            this.streak = stream.readByte();
            return true;
        } catch (Exception e) {
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
            return false;
        }
    }
}
