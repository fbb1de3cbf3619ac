/*
 * Event message with size 3 carrying a progress value as a short after the type byte; isValid
 * accepts any value, negatives included.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class DqProgressMessage extends Message {
    public final short dqProgress;

    public DqProgressMessage(short progress) {
        super(EventType.DQ_PROGRESS, 3);
        // The constructor takes a short directly, so no narrowing happens here.
        this.dqProgress = progress;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeShort(this.dqProgress);
    }
}
