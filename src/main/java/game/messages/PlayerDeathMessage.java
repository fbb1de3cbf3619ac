/*
 * Event message for a player's death, written as the type byte and the player id.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class PlayerDeathMessage extends Message {
    public final int playerId;

    public PlayerDeathMessage(int playerId) {
        super(EventType.PLAYER_DEATH, 2);
        this.playerId = playerId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // Valid ids are 0 to targetCellCount - 1; with 8 cells, 7 passes and 8 fails.
        return this.playerId <= targetCellCount - 1 && this.playerId >= 0;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.playerId);
    }
}
