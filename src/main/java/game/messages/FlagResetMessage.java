/*
 * Event message with size 2: the type byte, then flagId passed to writeByte; any flag id passes
 * isValid.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class FlagResetMessage extends Message {
    public final int flagId;

    public FlagResetMessage(int flagId) {
        super(EventType.FLAG_RESET, 2);
        this.flagId = flagId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.flagId);
    }
}
