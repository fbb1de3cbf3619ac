/*
 * Identifies one remote peer by an int key and carries its socket address, the DatagramSocket used
 * to reach it, and retries, timeMs and version fields; equals and hashCode look only at key, so
 * these fields do not affect equality.
 */
package app.net.protocol;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public final class Endpoint {
    public int key;
    public int retries;
    public int timeMs;
    public short version;
    public InetSocketAddress address;
    public DatagramSocket socket;

    public Endpoint() {
        this.key = 0;
        this.retries = 0;
        this.timeMs = 0;
        this.version = 0;
        this.address = null;
        this.socket = null;
    }

    /**
     * Every field keeps its Java default, which matches the values the no-argument constructor
     * sets explicitly.
     */
    public Endpoint(int unused) {
    }

    /**
     * Endpoints with equal keys match even when their address or socket differ; null fails
     * instanceof and gives false.
     */
    public final boolean equals(Object other) {
        boolean isEndpoint = other instanceof Endpoint;
        boolean same = false;
        if (!isEndpoint) {
            return false;
        } else {
            if (this.key == ((Endpoint)other).key) {
                same = true;
            }

            return same;
        }
    }

    public final int hashCode() {
        return Integer.valueOf(this.key).hashCode();
    }

    /**
     * A null address or socket prints as null, e.g. "EP null on null V 0".
     */
    public final String toString() {
        InetSocketAddress address = this.address;
        DatagramSocket socket = this.socket;
        short version = this.version;
        StringBuilder builder = new StringBuilder();
        builder.append("EP ");
        builder.append(address);
        builder.append(" on ");
        builder.append(socket);
        builder.append(" V ");
        builder.append(version);
        return builder.toString();
    }
}
