/*
 * Event message announcing a new level, written as the type byte and a short.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class LevelUpMessage extends Message {
    public final short level;

    public LevelUpMessage(int level) {
        super(EventType.LEVEL_UP, 3);
        this.level = (short) level;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // Level 0 or below fails; the short cast in the constructor turns 40000 into -25536, which
        // fails too.
        return this.level >= 1;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeShort(this.level);
    }
}
