package app.layout;

import app.billing.PacketHandler;

import com.facebook.appevents.i_2;

public final class TextCompactionEncoder extends BaseEncoder {
    public final int mode;

    public TextCompactionEncoder(int type) {
        super(2);
        this.mode = type;
    }

    @Override
    public void encode(PacketHandler context) {
        switch (mode) {
            case 1:
                StringBuilder buffer = new StringBuilder();

                while (context.hasMoreChars()) {
                    char c = context.currentChar();
                    context.localPort++;
                    this.encodeChar(c, buffer);
                    if (buffer.length() % 3 == 0) {
                        writeNextTriplet(context, buffer);
                        int position = context.localPort;
                        if (i_2.p((String) context.target, position, 3) != 3) {
                            context.timeout = 0;
                            break;
                        }
                    }
                }

                this.handleEndOfData(context, buffer);
                break;
            default:
                super.encode(context);
        }
    }

    @Override
    public final int encodeChar(char c, StringBuilder buffer) {
        switch (mode) {
            case 0:
                int count;
                if (c == ' ') {
                    buffer.append('\u0003');
                    count = 1;
                } else if (c >= '0' && c <= '9') {
                    buffer.append((char) (c - 44));
                    count = 1;
                } else if (c >= 'a' && c <= 'z') {
                    buffer.append((char) (c - 83));
                    count = 1;
                } else if (c < ' ') {
                    buffer.append('\u0000');
                    buffer.append(c);
                    count = 2;
                } else if (c >= '!' && c <= '/') {
                    buffer.append('\u0001');
                    buffer.append((char) (c - 33));
                    count = 2;
                } else if (c >= ':' && c <= '@') {
                    buffer.append('\u0001');
                    buffer.append((char) (c - 43));
                    count = 2;
                } else if (c >= '[' && c <= '_') {
                    buffer.append('\u0001');
                    buffer.append((char) (c - 69));
                    count = 2;
                } else if (c == '`') {
                    buffer.append('\u0002');
                    buffer.append((char) (c - 96));
                    count = 2;
                } else if (c >= 'A' && c <= 'Z') {
                    buffer.append('\u0002');
                    buffer.append((char) (c - 64));
                    count = 2;
                } else if (c >= '{' && c <= '\u007f') {
                    buffer.append('\u0002');
                    buffer.append((char) (c - 96));
                    count = 2;
                } else {
                    // Characters above 127 get a shift prefix and are encoded as c - 128.
                    buffer.append("\u0001\u001e");
                    int shifted = this.encodeChar((char) (c - 128), buffer);
                    count = shifted + 2;
                }

                return count;
            default:
                switch (c) {
                    case 13:
                        buffer.append('\u0000');
                        break;
                    case 32:
                        buffer.append('\u0003');
                        break;
                    case 42:
                        buffer.append('\u0001');
                        break;
                    case 62:
                        buffer.append('\u0002');
                        break;
                    default:
                        if (c >= '0' && c <= '9') {
                            buffer.append((char) (c - 44));
                        } else if (c >= 'A' && c <= 'Z') {
                            buffer.append((char) (c - 51));
                        } else {
                            i_2.k(c);
                        }
                        break;
                }

                return 1;
        }
    }

    @Override
    public final int getEncodingMode() {
        byte encodingMode;
        switch (mode) {
            case 0:
                encodingMode = 2;
                break;
            default:
                encodingMode = 3;
        }

        return encodingMode;
    }

    @Override
    public void handleEndOfData(PacketHandler context, StringBuilder buffer) {
        switch (mode) {
            case 1:
                StringBuilder codewords = (StringBuilder) context.listener;
                context.ensureBuffer(codewords.length());
                int available = ((Bubble) context.counter).dataCapacity - codewords.length();
                int count = buffer.length();
                context.localPort -= count;
                String message = (String) context.target;
                if (message.length() - context.available - context.localPort > 1 || available > 1 || message.length() - context.available - context.localPort != available) {
                    context.appendChar('\u00fe');
                }

                if (context.timeout < 0) {
                    context.timeout = 0;
                }
                break;
            default:
                super.handleEndOfData(context, buffer);
        }
    }
}
