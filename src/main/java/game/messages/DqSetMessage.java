/*
 * Event message with size 6 that writes the type byte, the set id through writeInt and then the
 * flag through writeBoolean.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class DqSetMessage extends Message {
    public final boolean dqFlag;
    public final int dqSetId;

    public DqSetMessage(int dqSetId, boolean dqFlag) {
        super(EventType.DQ_SET, 6);
        this.dqSetId = dqSetId;
        this.dqFlag = dqFlag;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        // The id goes out before the flag, matching the constructor's argument order.
        out.writeInt(this.dqSetId);
        out.writeBoolean(this.dqFlag);
    }
}
