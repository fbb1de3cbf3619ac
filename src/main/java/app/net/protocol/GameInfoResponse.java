/*
 * Decodes a game-info reply: a four-byte result index, followed, only on SUCCESS, by a fixed
 * sequence of mode, size and other fields. Only the result and the rank are kept.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.GameMode;
import game.model.Size;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;


public final class GameInfoResponse extends Packet {
    public ResultCode result;
    public int rank;

    public GameInfoResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            int index = stream.readInt();
            // An index outside ResultCode's 20 values, such as -1 or 20, becomes UNKNOWN_ERROR
            // instead of throwing.
            if (index < 0 || index >= ResultCode.VALUES.length) {
                index = ResultCode.UNKNOWN_ERROR.ordinal();
            }

            this.result = ResultCode.VALUES[index];
            if (this.result == ResultCode.SUCCESS) {
                // These lookups use signed bytes, so an out-of-range index throws
                // ArrayIndexOutOfBoundsException, which the catch turns into a false return.
                gamemode.GameMode lobbyMode = gamemode.GameMode.MODES[stream.readByte()];
                GameMode mode = GameMode.MODES[stream.readByte()];
                Size size = Size.SIZES[stream.readByte()];
                // These reads still have to happen, in order, to advance the stream to the rank
                // field.
                stream.readInt();
                stream.readInt();
                stream.readInt();
                stream.readUTF();
                stream.readBoolean();
                this.rank = stream.readInt();
            }

        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
        return true;
    }
}
