/*
 * Event message with size 5, written as the type byte followed by the completed id through
 * writeInt; any id passes isValid.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class DqCompletedMessage extends Message {
    public final int dqId;

    public DqCompletedMessage(int dqId) {
        super(EventType.DQ_COMPLETED, 5);
        this.dqId = dqId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeInt(this.dqId);
    }
}
