/*
 * Event message with size 2 holding a reset value after the type byte; isValid accepts any value.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class BhResetMessage extends Message {
    public final int resetValue;

    public BhResetMessage(int resetValue) {
        super(EventType.BH_RESET, 2);
        this.resetValue = resetValue;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        // resetValue is an int but goes out through writeByte, which matches the size of 2.
        out.writeByte(this.resetValue);
    }
}
