/*
 * Event message with size 14 carrying total XP, level and flags.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class XpSetMessage extends Message {
    public final int xpFlags;
    public final byte xpLevel;
    public final long xpTotal;

    public XpSetMessage(long xpTotal, byte xpLevel, int xpFlags) {
        super(EventType.XP_SET, 14);
        this.xpTotal = xpTotal;
        this.xpLevel = xpLevel;
        this.xpFlags = xpFlags;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        // Fields go out as the type byte, a long total, a byte level and int flags, 1 + 8 + 1 + 4
        // bytes, which gives the size 14.
        out.writeByte(this.messageType.ordinal());
        out.writeLong(this.xpTotal);
        out.writeByte(this.xpLevel);
        out.writeInt(this.xpFlags);
    }
}
