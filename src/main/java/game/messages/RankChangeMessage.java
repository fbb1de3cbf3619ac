/*
 * Event message carrying both the previous and the new rank, each stored as a signed byte.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class RankChangeMessage extends Message {
    public final byte newRank;
    public final byte oldRank;

    public RankChangeMessage(int oldRank, int newRank) {
        super(EventType.RANK_CHANGE, 3);
        this.oldRank = (byte) oldRank;
        this.newRank = (byte) newRank;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        // Each rank is shifted down by 128 before writing; old rank 5 is passed as -123 and new
        // rank 3 as -125.
        out.writeByte(this.oldRank - 128);
        out.writeByte(this.newRank - 128);
    }
}
