/*
 * Abstracts a byte-array channel with port, buffer size, timeout and close.
 */
package app.net.protocol;

public interface Transport {
    int getAvailable();

    int getBufferSize();

    void close();

    int getLocalPort();

    int getTimeout();

    void send(byte[] data);
}
