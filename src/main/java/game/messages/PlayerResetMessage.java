/*
 * Event message resetting a player; unlike the death and kill messages, isValid accepts any id,
 * including negatives or ids beyond the cell count.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class PlayerResetMessage extends Message {
    public final int playerId;

    public PlayerResetMessage(int playerId) {
        super(EventType.PLAYER_RESET, 2);
        this.playerId = playerId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.playerId);
    }
}
