/*
 * Event message holding a detonation point, written as the type byte, then X and Y through
 * writeNormalizedInt24 and Z through writeNormalizedByte.
 */
package game.messages;

import game.model.Config;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

public final class DetonationMessage extends Message {
    public final float detonationX;
    public final float detonationY;
    public final float detonationZ;

    public DetonationMessage(float detonationX, float detonationY, float detonationZ) {
        super(EventType.DETONATION, 8);
        this.detonationX = detonationX;
        this.detonationY = detonationY;
        this.detonationZ = detonationZ;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        return true;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeNormalizedInt24(this.detonationX, scale);
        out.writeNormalizedInt24(this.detonationY, scale);
        // Z uses the fixed Config.Z_SCALE instead of the caller's scale, so the scale passed to
        // write affects only X and Y.
        out.writeNormalizedByte(this.detonationZ, Config.Z_SCALE);
    }
}
