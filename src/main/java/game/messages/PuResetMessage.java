/*
 * Event message with size 2 that resets a power-up, writing puId as a byte after the type byte
 * with no range check.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class PuResetMessage extends Message {
    public final int puId;

    public PuResetMessage(int puId) {
        super(EventType.PU_RESET, 2);
        this.puId = puId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.puId);
    }
}
