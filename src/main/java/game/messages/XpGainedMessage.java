/*
 * Event message with size 4 reporting gained XP through writeInt24 after the type byte.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class XpGainedMessage extends Message {
    public final int xpAmount;

    public XpGainedMessage(int xpAmount) {
        super(EventType.XP_GAINED, 4);
        this.xpAmount = xpAmount;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // Any amount passes, negatives included.
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeInt24(this.xpAmount);
    }
}
