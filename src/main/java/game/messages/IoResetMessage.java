/*
 * Event message resetting an object by id; isValid accepts every id.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class IoResetMessage extends Message {
    public final int ioResetId;

    public IoResetMessage(int ioResetId) {
        super(EventType.IO_RESET, 2);
        this.ioResetId = ioResetId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        // Same 128 offset as the kill message: id 200 is passed to writeByte as 72.
        out.writeByte(this.ioResetId - 128);
    }
}
