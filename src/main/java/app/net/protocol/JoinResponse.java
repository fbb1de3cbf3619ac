/*
 * Builds and parses JOIN_RESULT packets. buildJoinPacket writes a request-id header, a zero result
 * byte and then the join fields. parse reads those fields back in the same order after the result
 * byte. buildJoinError writes only the header and a non-success result byte, so a receiver stops
 * after the result. Field order is shared between writer and reader, so any change has to be made
 * on both sides.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import game.model.BallPhysics;
import game.model.BallSkin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.security.InvalidParameterException;
import java.util.logging.Level;

import util.StringFormat;

public final class JoinResponse extends Packet {
    public ResultCode result;
    public byte team;
    public short gameType;
    public int gameId;
    public byte status;
    public String playerName;
    public int timeout;
    public long timestamp2;
    public String serverName;
    public int maxPlayers;
    public int level;

    public static byte[] buildJoinPacket(ExtendedDataOutputStream out, int requestId, int team, String playerName, short gameType, int gameId, BallPhysics physics, int timeout, long time, String serverName, int maxPlayers, int level, boolean flag) {
        try {
            Packet.writeHeaderWithInt(out, PacketType.JOIN_RESULT, requestId);
            // Zero is SUCCESS's ordinal, which tells parse to read the full field list that
            // follows.
            out.writeByte(0);
            out.writeByte(team);
            out.writeShort(gameType);
            out.writeInt(gameId);
            int kind;
            // A null physics is sent as -1, and parse stores that byte in status without checking
            // it.
            if (physics == null) {
                kind = -1;
            } else {
                kind = physics.kind;
            }

            out.writeByte(kind);
            out.writeUTF(playerName);
            out.writeInt(timeout);
            out.writeLong(time);
            out.writeUTF(serverName);
            out.writeByte(maxPlayers);
            out.writeInt(level);
            out.writeBoolean(flag);
        } catch (Exception e) {
            // When any write throws, the error is logged and null is returned in place of a
            // partial packet.
            Level severity = Level.SEVERE;
            StringFormat.logError("Exception occurred writing data. ", e.toString(), severity, e);
            return null;
        }

        return out.bytes.toByteArray();
    }

    public static byte[] buildJoinError(ExtendedDataOutputStream out, int requestId, ResultCode result) {
        // SUCCESS would make the receiver expect fields this packet never writes, so it is
        // rejected before anything is written.
        if (result == ResultCode.SUCCESS) {
            throw new InvalidParameterException("result");
        }

        try {
            Packet.writeHeaderWithInt(out, PacketType.JOIN_RESULT, requestId);
            // Written as one byte to match parse's readByte; all 20 ordinals fit.
            out.writeByte(result.ordinal());
        } catch (Exception e) {
            Level severity = Level.SEVERE;
            StringFormat.logError("Exception occurred writing data. ", e.toString(), severity, e);
            return null;
        }

        return out.bytes.toByteArray();
    }

    public JoinResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            this.timestamp = raw.timestamp;
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            // Here the result is a single byte, unlike the four-byte int read by GameInfoResponse
            // and LoginResponse.
            int index = stream.readByte();
            if (index < 0 || index >= ResultCode.VALUES.length) {
                index = ResultCode.UNKNOWN_ERROR.ordinal();
            }

            this.result = ResultCode.VALUES[index];
            if (this.result == ResultCode.SUCCESS) {
                this.team = stream.readByte();
                this.gameType = stream.readShort();
                // Out-of-range skins fall back to 0.
                if (this.gameType < 0 || this.gameType >= BallSkin.all.length) {
                    this.gameType = 0;
                }

                this.gameId = stream.readInt();
                // This byte is the physics kind written by buildJoinPacket, or -1 when no physics
                // was given.
                this.status = stream.readByte();
                this.playerName = stream.readUTF();
                this.timeout = stream.readInt();
                this.timestamp2 = stream.readLong();
                this.serverName = stream.readUTF();
                this.maxPlayers = stream.readByte();
                this.level = stream.readInt();
                // The trailing flag is read only to consume it and is not stored.
                stream.readBoolean();
            }
        } catch (Exception e) {
            Level severity = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, severity, e);
            return false;
        }
        return true;
    }
}
