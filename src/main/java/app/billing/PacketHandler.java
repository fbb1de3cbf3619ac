/*
 * Acts as an in-process transport that routes raw packet bytes between a server-side Config and a
 * client-side GameClient without a socket. send pushes bytes toward the target. broadcast and
 * sendTo deliver bytes to the client when an endpoint key equals the client connection's local
 * port, and also hand each copy to the listener. processPacket splits a packet into a header byte,
 * an optional 4-byte big-endian int and a payload, decodes it, and either hands it to the target
 * or passes it to the client. A connect request is answered with an encoded connect result run
 * back through processPacket, and on the client side, result and status packets store connection
 * values in localPort, timeout and available. The same fields also back a small character reader
 * and buffer holder used by the methods near the end.
 */
package app.billing;

import game.model.Config;
import game.model.GameClient;
import app.layout.Bubble;
import app.layout.ForceMode;
import logging.AppLog;
import app.net.protocol.ConnectAttemptPacket;
import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.ConnectResultPacket;
import app.net.protocol.ConnectStatus;
import app.net.protocol.ConnectStatusPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketSink;
import app.net.protocol.PacketType;
import app.net.protocol.RawPacket;
import app.net.protocol.RawPacketView;
import app.net.protocol.Transport;
import data.Quadruple;
import transport.PacketListener;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

/**
 * Handles packets from the local transport and routes them to the target,
 * the game client and/or a registered listener.
 */
public final class PacketHandler implements Transport, PacketSink {

    /**
     * These fields change type with the methods in use. target is a Config for packet handling and
     * a String for character reading. client is a GameClient or a ForceMode, listener a
     * PacketListener or a StringBuilder, and counter an AtomicInteger or a Bubble. Each instance
     * must stick to one set of types, or the casts fail.
     */
    public Object target;
    public Object client;
    public Object listener;
    /**
     * In packet mode these three hold values from connect result and status packets. In character
     * mode, localPort is the read index into target and available is the count of trailing
     * characters that hasMoreChars treats as out of range.
     */
    public int localPort;
    public int timeout;
    public int available;
    public Object counter;

    /**
     * counter supplies the ids handed out by handleConnectRequest; the no-argument constructor
     * leaves it null instead.
     */
    public PacketHandler(AtomicInteger counter) {
        this.target = null;
        this.client = null;
        this.listener = null;
        this.localPort = 0;
        this.timeout = 0;
        this.available = 0;
        this.counter = counter;
    }

    @Override
    public final int getAvailable() {
        return this.available;
    }

    @Override
    public final synchronized void close() {
    }

    @Override
    public final int getLocalPort() {
        return this.localPort;
    }

    @Override
    public final int getTimeout() {
        return this.timeout;
    }

    @Override
    public final void broadcast(byte[] packet, Iterable endpoints) {
        // Each endpoint is handled on its own. With several endpoints, the listener sees the same
        // bytes once per endpoint, and the client processes them once for each endpoint whose key
        // matches its port.
        Iterator it = endpoints.iterator();
        while (it.hasNext()) {
            Endpoint endpoint = (Endpoint) it.next();
            if (this.client != null && endpoint.key == ((GameClient) this.client).connection.getLocalPort()) {
                // Passing serverOnly as false skips the target branch, so the bytes reach only the
                // client side of processPacket.
                this.processPacket(packet, false);
            }
            if (this.listener != null) {
                ((PacketListener) this.listener).onPacket(packet, endpoint);
            }
        }
    }

    @Override
    public final void sendTo(byte[] packet, Endpoint endpoint) {
        if (this.client != null && endpoint.key == ((GameClient) this.client).connection.getLocalPort()) {
            this.processPacket(packet, false);
        }
        if (this.listener != null) {
            ((PacketListener) this.listener).onPacket(packet, endpoint);
        }
    }

    @Override
    public final void send(byte[] data) {
        // With no target the bytes are dropped, even when a client is set.
        Object obj = this.target;
        if (obj != null) {
            this.processPacket(data, true);
        }
    }

    @Override
    public final synchronized int getBufferSize() {
        return 3;
    }

    /**
     * Accept a connection request: assign a client key and retries count,
     * then respond with a connection result packet.
     */
    public final void handleConnectRequest(ConnectRequestPacket crp) {
        Quadruple session = crp.session;
        Endpoint endpoint = (Endpoint) session.first;
        // Two ids are drawn in a row. With the counter at 10, the endpoint key becomes 10, retries
        // becomes 11, and the counter is left at 12.
        AtomicInteger ids = (AtomicInteger) this.counter;
        endpoint.key = ids.getAndIncrement();
        int retries = ids.getAndIncrement();

        endpoint = (Endpoint) session.first;
        endpoint.retries = retries;
        // The endpoint's timeMs and version come from the request's protocolVersion and platform,
        // and the target sees the request only after these are set.
        endpoint.timeMs = crp.protocolVersion;
        endpoint.version = crp.platform;

        ((Config) this.target).handle(crp);
        ExtendedDataOutputStream response = new ExtendedDataOutputStream();
        byte[] result = ConnectResultPacket.encode(response, endpoint.timeMs, endpoint.retries, endpoint.key);
        // The encoded result is run back through processPacket with serverOnly true, so it is
        // routed by its header byte like any packet from send.
        processPacket(result, true);
    }

    /**
     * Store the connection values from a result packet and pass
     * a connect attempt on to the target.
     */
    public final synchronized void handleTimeSync(ConnectResultPacket resp) {
        // Synchronized like the status update in processPacket, so these values change under the
        // same lock. The attempt handed to the target carries the same three values just stored.
        this.localPort = resp.timestamp;
        this.timeout = resp.count;
        this.available = resp.code;

        ConnectAttemptPacket attempt = new ConnectAttemptPacket();
        attempt.timestamp = this.localPort;
        attempt.major = this.timeout;
        attempt.minor = this.available;
        attempt.view = new RawPacketView(null, 80, this.localPort);
        ((Config) this.target).handle(attempt);
    }

    public final void processPacket(byte[] data, boolean serverOnly) {
        try {
            int length = data.length;
            byte headerByte = data[0];
            // Only send and handleConnectRequest pass serverOnly as true, and only the twelve
            // header values listed take this branch. Any other header, or a missing target, falls
            // through to the client branch below.
            if (serverOnly && this.target != null) {
                if (headerByte == 2
                    || headerByte == 8
                    || headerByte == 6
                    || headerByte == 7
                    || headerByte == 10
                    || headerByte == 15
                    || headerByte == 40
                    || headerByte == 56
                    || headerByte == 43
                    || headerByte == 4
                    || headerByte == 55
                    || headerByte == 16) {
                    // Bytes 1 to 4 form a big-endian int. Each byte is masked, so sign extension
                    // of a negative byte cannot spill into higher bits; for 00 00 01 02 the value
                    // is 258.
                    int n = (data[1] << 24 & -16777216)
                            + (data[2] << 16 & 0xFF0000)
                            + (data[3] << 8 & 0xFF00)
                            + (data[4] & 0xFF);
                    // A packet shorter than five bytes makes the array size negative or the copy
                    // fail, and the catch below logs it.
                    byte[] payload = new byte[length - 5];
                    System.arraycopy(data, 5, payload, 0, length - 5);
                    // Of the listed headers, only 6 reaches the RawPacketView case, since 3 and 80
                    // never pass the check above.
                    RawPacket rawPacket = headerByte != 3
                            && headerByte != 6
                            && headerByte != 80
                            ? new RawPacket(payload, headerByte, n)
                            : new RawPacketView(payload, headerByte, n);
                    // The header byte indexes PacketType.VALUES directly. The three types below
                    // are parsed from the body alone, and the rest are parsed with the current
                    // time.
                    Packet packet = Packet.create(PacketType.VALUES[headerByte]);
                    if (packet.type == PacketType.PLAYER_SESSION_STATS_UPDATE_INTERNAL
                            || packet.type == PacketType.PLAYER_WS_ACCOUNT_UPDATE_INTERNAL
                            || packet.type == PacketType.CONNECT_REQUEST) {
                        packet.parseBody(rawPacket);
                    } else {
                        packet.parse(rawPacket, System.currentTimeMillis());
                    }
                    // A connect request goes to handleConnectRequest instead, which passes it to
                    // the target itself and then replies.
                    if (packet.type == PacketType.CONNECT_REQUEST) {
                        this.handleConnectRequest((ConnectRequestPacket) packet);
                        return;
                    }
                    ((Config) this.target).handle(packet);
                    return;
                }
            }

            if (this.client != null) {
                // The client accepts only queued message types plus headers 22 and 83; anything
                // else is dropped without logging.
                if (!GameClient.isQueuedMessage(headerByte)
                    && headerByte != 22
                    && headerByte != 83) {
                    return;
                }
                int timestamp = 0;
                int offset = 1;
                // Only these five headers carry the 4-byte int; for the rest the payload starts
                // right after the header. With header 1 and a 9-byte packet the payload is 4
                // bytes, while a header without the int keeps every byte after the first.
                if (headerByte == 11
                    || headerByte == 81
                    || headerByte == 15
                    || headerByte == 1
                    || headerByte == 8) {
                    timestamp = (data[1] << 24 & -16777216)
                            + (data[2] << 16 & 0xFF0000)
                            + (data[3] << 8 & 0xFF00)
                            + (data[4] & 0xFF);
                    offset = 5;
                }
                byte[] payload = new byte[length - offset];
                System.arraycopy(data, offset, payload, 0, length - offset);
                RawPacket rawPacket = new RawPacket(payload, headerByte, timestamp);

                // Result packets are consumed here and never queued, and one that fails to parse
                // is ignored.
                if (headerByte == 81) {
                    ConnectResultPacket resultPacket = new ConnectResultPacket();
                    if (resultPacket.parse(rawPacket, System.currentTimeMillis())) {
                        this.handleTimeSync(resultPacket);
                    }
                } else if (headerByte == 1) {
                    ConnectStatusPacket statusPacket = new ConnectStatusPacket();
                    if (statusPacket.parse(rawPacket, System.currentTimeMillis())) {
                        // On success, localPort and timeout take the packet's limit and count, and
                        // on any other status the client disconnects. In both cases the status
                        // packet is still added to incomingMessages.
                        synchronized (this) {
                            if (statusPacket.status == ConnectStatus.SUCCESS) {
                                this.localPort = statusPacket.limit;
                                this.timeout = statusPacket.count;
                            }
                            if (statusPacket.status != ConnectStatus.SUCCESS) {
                                ((GameClient) this.client).disconnect();
                            }
                            ((GameClient) this.client).incomingMessages.add(statusPacket);
                        }
                    }
                } else {
                    ((GameClient) this.client).enqueueWrapper(rawPacket);
                }
            }
        } catch (Exception e) {
            // Any failure, such as reading data[0] from an empty array or a wrong cast of target
            // or client, is logged and not rethrown.
            AppLog.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public final char currentChar() {
        // Reads at localPort without advancing it; nothing in this class moves the index.
        return ((String) this.target).charAt(this.localPort);
    }

    public final boolean hasMoreChars() {
        // With target "abcdef" and available 2, indices 0 to 3 count as remaining, so localPort 3
        // gives true and localPort 4 gives false.
        return this.localPort < ((String) this.target).length() - this.available;
    }

    public final void ensureBuffer(int size) {
        Bubble buf = (Bubble) this.counter;
        // A new Bubble replaces the old one only when none exists or its capacity is below size; a
        // larger buffer is kept.
        if (buf == null || size > buf.dataCapacity) {
            // The new buffer is sized to exactly the requested size and built with client as its
            // ForceMode.
            this.counter = Bubble.allocate(size, (ForceMode) this.client);
        }
    }

    public final void appendChar(char ch) {
        ((StringBuilder) this.listener).append(ch);
    }

    /**
     * Leaves counter null, so ensureBuffer allocates on its first call and handleConnectRequest
     * has no counter to draw ids from.
     */
    public PacketHandler() {
        this.target = null;
        this.client = null;
        this.listener = null;
        this.localPort = 0;
        this.timeout = 0;
        this.available = 0;
    }
}
