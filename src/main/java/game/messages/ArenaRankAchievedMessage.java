/*
 * Event message for a reached arena rank, written as the type byte then the rank byte; it always
 * passes validation.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class ArenaRankAchievedMessage extends Message {
    public final byte rank;

    public ArenaRankAchievedMessage(int rank) {
        super(EventType.ARENA_RANK_ACHIEVED, 2);
        // The cast keeps the low 8 bits, so rank 300 is stored as 44.
        this.rank = (byte) rank;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.rank);
    }
}
