/*
 * Decodes a login reply: a four-byte index into LoginResult, followed by a session id only when
 * the result is SUCCESS.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

import lobby.LoginResult;

public final class LoginResponse extends Packet {
    public LoginResult result;
    public int sessionId;

    public LoginResponse(PacketType packetType) {
        super(packetType);
    }

    @Override
    public final boolean parse(RawPacket raw, long time) {
        try {
            DataInputStream stream = new ExtendedDataInputStream(new ByteArrayInputStream(raw.data));
            int index = stream.readInt();
            if (index < 0 || index >= LoginResult.VALUES.length) {
                // Out-of-range indices such as 99 or -1 both fall back to LoginResult.VALUES[4].
                index = 4;
            }

            this.result = LoginResult.VALUES[index];
            if (this.result == LoginResult.SUCCESS) {
                // On any other result, sessionId keeps whatever value it had before.
                this.sessionId = stream.readInt();
            }

        } catch (Exception e) {
            Level level = Level.SEVERE;
            D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, level, e);
            return false;
        }
        return true;
    }
}
