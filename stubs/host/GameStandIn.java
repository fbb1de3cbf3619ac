// Stand-in for the game's UDP game server, on 127.0.0.1 ports 29900 and 29901. Not the server
// rebuilt: it accepts a CONNECT_REQUEST with CONNECT_RESULT and a successful CONNECT_RESULT_2,
// keeps the connection (each KEEP_ALIVE gets an empty lobby list, which the client's watchdog
// counts) and answers the lobby's list requests with empty lists. No rooms, no games.
package host;

import app.net.protocol.ConnectResultPacket;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.JoinResponse;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.ResultCode;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

final class GameStandIn implements Runnable {
    static final AtomicInteger keys = new AtomicInteger(1);
    final DatagramSocket socket;

    GameStandIn(DatagramSocket socket) {
        this.socket = socket;
    }

    static void start() throws IOException {
        for (int port : new int[] {29900, 29901}) {
            Thread thread = new Thread(new GameStandIn(new DatagramSocket(port, InetAddress.getLoopbackAddress())), "game stand-in " + port);
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[65536];
        while (true) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(in);
                if (in.getLength() == 0)
                    continue;
                for (byte[] reply : answer(Arrays.copyOf(buffer, in.getLength())))
                    socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (Exception e) {
                System.err.println("[game stand-in] " + e);
            }
        }
    }

    static byte[][] answer(byte[] data) throws IOException {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        switch (PacketType.VALUES[data[0]]) {
            case CONNECT_REQUEST: {
                int key = keys.getAndAdd(2);
                System.err.println("[game stand-in] client " + key + " connected");
                // key is the header int the client sends from now on; the result names no other
                // host, so the client's second socket also comes here.
                byte[] result = ConnectResultPacket.encode(out, 0, key + 1, key);
                // CONNECT_RESULT_2 for client number 0: SUCCESS, count, limit (the key), no slot
                // (-1), detail 0, time scale 1 (the layout ConnectStatusPacket.parse reads).
                Packet.writeHeaderWithInt(out, PacketType.CONNECT_RESULT_2, 0);
                out.writeByte(0);
                out.writeInt(key + 1);
                out.writeInt(key);
                out.writeInt(-1);
                out.writeInt(0);
                out.writeFloat(1.0F);
                return new byte[][] {result, out.bytes.toByteArray()};
            }
            case JOIN_REQUEST:
                // no games here; the reply names the client by the count it was given (key + 1)
                return new byte[][] {JoinResponse.buildJoinError(out, headerInt(data) + 1, ResultCode.GAME_NOT_FOUND)};
            case KEEP_ALIVE:
            case GROUP_LOBBY_LIST_REQUEST:
                Packet.writeHeader(out, PacketType.GROUP_LOBBY_LIST_RESULT);
                out.writeByte(0);
                break;
            case CLAN_WAR_LIST_REQUEST:
                Packet.writeHeader(out, PacketType.CLAN_WAR_LIST_RESULT);
                out.writeInt(0);
                out.writeByte(0);
                break;
            case ACCOUNT_STATUS_REQUEST:
                Packet.writeHeader(out, PacketType.ACCOUNT_STATUS_RESULT);
                out.writeByte(0);
                break;
            default:
                return new byte[0][];
        }
        return new byte[][] {out.bytes.toByteArray()};
    }

    /** The int after the type byte: the client's key on everything it sends once connected. */
    static int headerInt(byte[] data) {
        return data.length < 5 ? 0 : (data[1] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | data[4] & 0xFF;
    }
}
