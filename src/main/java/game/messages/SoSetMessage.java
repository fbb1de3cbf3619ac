/*
 * Event message setting a special-object value: the type byte, an object type byte and the value
 * through writeInt.
 */
package game.messages;

import game.model.ParticleKind;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class SoSetMessage extends Message {
    public final int soValue;
    public byte soType;

    public SoSetMessage(int soType, int soValue) {
        super(EventType.SO_SET, 6);
        this.soType = (byte) soType;
        this.soValue = soValue;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // A negative value rejects the message before any clamping, so a rejected message keeps
        // its raw soType; otherwise soType is rewritten in place, e.g. -2 becomes 4.
        if (this.soValue < 0) {
            return false;
        }
        // out-of-range types fall back to BIGDOT
        if (this.soType < 0) {
            this.soType = (byte) 4;
        }
        if (this.soType >= ParticleKind.VALUES.length) {
            this.soType = (byte) 4;
        }
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeByte(this.soType);
        out.writeInt(this.soValue);
    }
}
