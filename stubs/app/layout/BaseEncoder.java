// Stand-in for ZXing's Data Matrix C40 encoder, an R8-merged class whose int picks the role.
// Its encoder context is app.billing.PacketHandler (ZXing's EncoderContext merged into it):
// target = message, localPort = position, available = characters skipped at the end,
// timeout = the next encodation (-1 none, 0 ASCII), listener = codewords, counter = SymbolInfo.
package app.layout;

import app.billing.PacketHandler;

import com.facebook.appevents.i_2;

public class BaseEncoder {
    public final int role;

    public BaseEncoder(int role) {
        this.role = role;
    }

    /** C40 is encodation 1. */
    public int getEncodingMode() {
        return 1;
    }

    /** Collects values until the text ends or the look-ahead picks another encodation. */
    public void encode(PacketHandler context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars()) {
            char c = context.currentChar();
            context.localPort++;
            encodeChar(c, buffer);
            if (buffer.length() % 3 == 0
                    && i_2.p((String) context.target, context.localPort, getEncodingMode()) != getEncodingMode()) {
                break;
            }
        }
        handleEndOfData(context, buffer);
    }

    /** C40 values: space 3, digits 4-13, capitals 14-39, the rest through shift sets 1-3. */
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
            sb.append((char) (c == ' ' ? 3 : c <= '9' ? c - 44 : c - 51));
            return 1;
        }
        if (c > 127) {
            sb.append("\u0001\u001e");
            return 2 + encodeChar((char) (c - 128), sb);
        }
        int shift = c < ' ' ? 0 : c <= '/' ? 1 : c <= '@' ? 1 : c <= '_' ? 1 : 2;
        int value = c < ' ' ? c : c <= '/' ? c - 33 : c <= '@' ? c - 43 : c <= '_' ? c - 69 : c - 96;
        sb.append((char) shift).append((char) value);
        return 2;
    }

    /** Writes the whole triplets left, pads or backs up a partial one, then returns to ASCII. */
    public void handleEndOfData(PacketHandler context, StringBuilder buffer) {
        StringBuilder codewords = (StringBuilder) context.listener;
        int rest = buffer.length() % 3;
        int count = codewords.length() + buffer.length() / 3 * 2;
        context.ensureBuffer(count);
        int available = ((Bubble) context.counter).dataCapacity - count;
        if (rest == 2)
            buffer.append('\u0000');
        while (buffer.length() >= 3)
            writeNextTriplet(context, buffer);
        if (context.hasMoreChars() || (rest == 0 && available > 0))
            context.appendChar('\u00fe');
        // A lone last value is dropped and its character left to ASCII.
        if (rest == 1)
            context.localPort--;
        context.timeout = 0;
    }

    /** Packs three values into two codewords: 1600 a + 40 b + c + 1. */
    public static void writeNextTriplet(PacketHandler context, StringBuilder buffer) {
        int v = 1600 * buffer.charAt(0) + 40 * buffer.charAt(1) + buffer.charAt(2) + 1;
        context.appendChar((char) (v / 256));
        context.appendChar((char) (v % 256));
        buffer.delete(0, 3);
    }
}
