// Stand-in for the game's UDP game server, on 127.0.0.1 ports 29900 and 29901. Not the server
// rebuilt: it accepts a CONNECT_REQUEST with CONNECT_RESULT and a successful CONNECT_RESULT_2 and
// keeps the connection (each KEEP_ALIVE gets the room list, or in a room its member list, which
// the client's watchdog counts). Games are the project's own local game server, game.model.Config,
// one per mode and size, made when first asked, and one per started room, fed the clients' packets
// and sending through this class as its PacketSink over the socket. It answers an account status
// request from its own connections. Rooms, chat, challenges, arenas and clan wars are in LobbyStandIn.
package host;

import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.ConnectResultPacket;
import app.net.protocol.DisconnectPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketSink;
import app.net.protocol.PacketType;
import app.net.protocol.RawPacket;
import app.net.protocol.RawPacketView;
import app.net.protocol.ResultCode;
import data.Quadruple;
import game.model.Avatar;
import game.model.Config;
import game.model.Difficulty;
import game.model.Flags;
import game.model.GameLoop;
import game.model.GameMode;
import game.model.ServerState;
import game.model.Size;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class GameStandIn implements Runnable, PacketSink {
    static final AtomicInteger keys = new AtomicInteger(1);
    /** Connected clients by key, and the games by mode and size. */
    static final HashMap<Integer, Client> clients = new HashMap<>();
    static final HashMap<String, Config> games = new HashMap<>();
    static final GameStandIn sink = new GameStandIn(null);
    /** A game's state in the account status answer, by its GameMode. */
    static final ServerState[] GAME_STATES = {ServerState.FFA_GAME, ServerState.FFA_TIME_GAME, ServerState.TEAM_GAME, ServerState.TEAM_TIME_GAME,
            ServerState.CTF_GAME, ServerState.SURVIVAL_GAME, ServerState.SOCCER_GAME, ServerState.FFA_CLASSIC_GAME, ServerState.DOMINATION_GAME};
    final DatagramSocket socket;
    boolean started;

    /**
     * One connected client: its endpoint (key, address, socket), account id and name, where it is,
     * the alias it gave its room, the room kind it lists and whether it queued for an arena.
     */
    static final class Client {
        final Endpoint endpoint = new Endpoint();
        int account;
        String name;
        GameMode mode;
        Config game;
        LobbyStandIn.Room room;
        String alias;
        int listKind;
        boolean queued;
    }

    GameStandIn(DatagramSocket socket) {
        this.socket = socket;
    }

    /** Once per class loader: a test class and the runner start it the same way. */
    static synchronized void start() throws IOException {
        if (sink.started)
            return;
        sink.started = true;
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
                synchronized (GameStandIn.class) {
                    handle(Arrays.copyOf(buffer, in.getLength()), socket, (InetSocketAddress) in.getSocketAddress());
                }
            } catch (Exception e) {
                System.err.println("[game stand-in] " + e);
            }
        }
    }

    static void handle(byte[] data, DatagramSocket socket, InetSocketAddress from) throws IOException {
        PacketType type = PacketType.VALUES[data[0]];
        if (type == PacketType.CONNECT_REQUEST) {
            connect(data, socket, from);
            return;
        }
        Client c = clients.get(headerInt(data));
        if (c == null)
            return;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 5, data.length - 5));
        switch (type) {
            case DISCONNECT:
                leaveGame(c);
                LobbyStandIn.leaveRoom(c);
                clients.remove(c.endpoint.key);
                break;
            case JOIN_REQUEST:
                // Play: the client's player joins the game it watches, or its mode's game.
                if (c.game == null)
                    enter(c, gameOf(c.mode, GameLoop.sizeForMode(c.mode), GameLoop.timeLimitForMode(c.mode)));
                c.game.handle(decode(data));
                break;
            case ENTER_GAME_REQUEST: {
                in.readInt();
                in.readInt();
                String name = in.readUTF();
                Config game = name.isEmpty() ? gameOf(c.mode, GameLoop.sizeForMode(c.mode), GameLoop.timeLimitForMode(c.mode)) : null;
                for (Config g : games.values())
                    if (g.name.equalsIgnoreCase(name))
                        game = g;
                if (game == null)
                    send(enterResult(null, ResultCode.GAME_NOT_FOUND), c.endpoint);
                else
                    enterAndTell(c, game);
                break;
            }
            case CONTROL:
            case INVALIDATE_CLIENT:
            case CLIENT_PREFERENCES:
            case SPECTATE_CHANGE:
            case PLAYER_WS_ACCOUNT_UPDATE_INTERNAL:
                if (c.game != null)
                    c.game.handle(decode(data));
                break;
            case ACCOUNT_STATUS_REQUEST: {
                // The listed accounts that are connected, each with its state (GameClient.onPlayerState
                // reads them); the client marks the others offline.
                ArrayList<Client> found = new ArrayList<>();
                for (int i = in.readByte(); i > 0; i--) {
                    int account = in.readInt();
                    for (Client o : clients.values())
                        if (o.account == account && !found.contains(o)) {
                            found.add(o);
                            break;
                        }
                }
                ExtendedDataOutputStream out = new ExtendedDataOutputStream();
                Packet.writeHeader(out, PacketType.ACCOUNT_STATUS_RESULT);
                out.writeByte(found.size());
                for (Client o : found) {
                    out.writeInt(o.account);
                    out.writeByte((o.game != null ? o.game.arena ? ServerState.ARENA : GAME_STATES[o.game.mode.ordinal()]
                            : o.room != null ? ServerState.CHAT_LOBBY : ServerState.ONLINE_UNKNOWN).ordinal());
                    // This server's theme and region (US East), and the players in its game.
                    out.writeByte(GameLoop.defaultTheme.ordinal() << 4);
                    out.writeShort(o.game != null ? o.game.humans.size() : 0);
                }
                send(out.bytes.toByteArray(), c.endpoint);
                break;
            }
            default:
                LobbyStandIn.handle(type, c, in);
                break;
        }
    }

    /** CONNECT_REQUEST as n.java writes it: the game mode, the ticket (account id first) and the alias. */
    static void connect(byte[] data, DatagramSocket socket, InetSocketAddress from) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 5, data.length - 5));
        in.readInt();
        int mode = in.readByte();
        in.readByte();
        in.readInt();
        String ticket = in.readUTF();
        in.readByte();
        in.readShort();
        in.readBoolean();
        in.readShort();
        Client c = new Client();
        c.name = in.readUTF();
        c.mode = GameMode.MODES[mode];
        try {
            c.account = Integer.parseInt(ticket.split(",")[0].trim());
        } catch (NumberFormatException e) {
            c.account = -1;
        }
        int key = keys.getAndAdd(2);
        c.endpoint.key = key;
        // 41 as UdpClient sends it: the snapshots' layout depends on it.
        c.endpoint.version = 41;
        c.endpoint.address = from;
        c.endpoint.socket = socket;
        clients.put(key, c);
        System.err.println("[game stand-in] client " + key + " connected (account " + c.account + ", " + c.name + ")");
        // key is the header int the client sends from now on; the result names no other host, so
        // the client's second socket also comes here.
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        send(ConnectResultPacket.encode(out, 0, key, key), c.endpoint);
        // CONNECT_RESULT_2 for client number 0: SUCCESS, count and limit (the key, as Config
        // sends them), no slot (-1), detail 0, time scale 1 (the layout ConnectStatusPacket.parse reads).
        out = new ExtendedDataOutputStream();
        Packet.writeHeaderWithInt(out, PacketType.CONNECT_RESULT_2, 0);
        out.writeByte(0);
        out.writeInt(key);
        out.writeInt(key);
        out.writeInt(-1);
        out.writeInt(0);
        out.writeFloat(1.0F);
        send(out.bytes.toByteArray(), c.endpoint);
    }

    /** The game of this mode and size, made when first asked. */
    static Config gameOf(GameMode mode, Size size, short duration) {
        String key = mode + "/" + size;
        Config game = games.get(key);
        if (game == null) {
            game = newGame(mode + " " + size.name().toLowerCase(), mode, size, duration);
            games.put(key, game);
        }
        return game;
    }

    /** A new game of this name, mode, size and length, started with bots in half its places. */
    static Config newGame(String name, GameMode mode, Size size, short duration) {
        return newGame(name, mode, size, GameLoop.maxPlayersFor(size), duration);
    }

    /** newGame with fewer places than its size holds (a team arena's). */
    static Config newGame(String name, GameMode mode, Size size, int players, short duration) {
        // pelletMode 3 is the online client's mode, so both sides size their pellets alike.
        Config game = new Config(null, sink, 3, name, mode, players, System.currentTimeMillis(), Difficulty.MEDIUM, players / 2, size, duration, false);
        game.startGame();
        System.err.println("[game stand-in] game " + game.name + " made");
        return game;
    }

    /** The client watches the game (Config's connect): it gets its snapshots and scores from now on. */
    static void enter(Client c, Config game) {
        if (c.game == game)
            return;
        leaveGame(c);
        c.game = game;
        ConnectRequestPacket request = new ConnectRequestPacket();
        request.session = new Quadruple(c.endpoint, new Flags(), c.name, Avatar.DEFAULT);
        game.handle(request);
    }

    /** enter, and ENTER_GAME_RESULT tells the client which game it is in. */
    static void enterAndTell(Client c, Config game) throws IOException {
        enter(c, game);
        send(enterResult(game, ResultCode.SUCCESS), c.endpoint);
    }

    /** Only playing clients stay in a Config: it sends GAME_UPDATE to every endpoint it has. */
    static void leaveGame(Client c) {
        if (c.game == null)
            return;
        DisconnectPacket leave = new DisconnectPacket();
        leave.timestamp = c.endpoint.key;
        c.game.handle(leave);
        c.game = null;
    }

    /** ENTER_GAME_RESULT in the order EnterGameResultPacket.parse reads; the slot comes with the join. */
    static byte[] enterResult(Config game, ResultCode result) throws IOException {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Packet.writeHeader(out, PacketType.ENTER_GAME_RESULT);
        out.writeByte(result.ordinal());
        out.writeInt(0);
        if (game != null) {
            out.writeByte(game.mode.ordinal());
            out.writeInt(game.bodies.length);
            out.writeByte(game.visibility.ordinal());
            out.writeByte(game.size.ordinal());
            out.writeUTF(game.name);
            out.writeInt(-1);
            out.writeBoolean(game.hasTeams);
            // isPrivate and locked: the game's kind, an arena or a team arena (as its TOP_SCORES).
            out.writeBoolean(game.arena);
            out.writeBoolean(false);
            out.writeBoolean(game.teamArena);
            out.writeBoolean(false);
            out.writeInt(0);
        }
        return out.bytes.toByteArray();
    }

    /** A client packet decoded as PacketHandler.processPacket decodes it for the local host. */
    static Packet decode(byte[] data) {
        int type = data[0];
        byte[] body = Arrays.copyOfRange(data, 5, data.length);
        RawPacket raw = type != 3 && type != 6 && type != 80 ? new RawPacket(body, type, headerInt(data)) : new RawPacketView(body, type, headerInt(data));
        Packet packet = Packet.create(PacketType.VALUES[type]);
        if (packet.type == PacketType.PLAYER_SESSION_STATS_UPDATE_INTERNAL || packet.type == PacketType.PLAYER_WS_ACCOUNT_UPDATE_INTERNAL)
            packet.parseBody(raw);
        else
            packet.parse(raw, System.currentTimeMillis());
        return packet;
    }

    static void send(byte[] data, Endpoint e) {
        if (data == null)
            return;
        try {
            e.socket.send(new DatagramPacket(data, data.length, e.address));
        } catch (IOException x) {
            System.err.println("[game stand-in] " + x);
        }
    }

    @Override
    public void broadcast(byte[] data, Iterable endpoints) {
        for (Object e : endpoints)
            sendTo(data, (Endpoint) e);
    }

    /** Config names a client's player by its key (Player.lives) in JOIN_RESULT; the clients know accounts. */
    @Override
    public void sendTo(byte[] data, Endpoint e) {
        if (data[0] == PacketType.JOIN_RESULT.ordinal() && data.length > 12 && data[5] == 0) {
            synchronized (GameStandIn.class) {
                Client owner = clients.get(readInt(data, 9));
                if (owner != null) {
                    data = data.clone();
                    for (int i = 0; i < 4; i++)
                        data[9 + i] = (byte) (owner.account >>> (24 - 8 * i));
                }
            }
        }
        send(data, e);
    }

    /** The int after the type byte: the client's key on everything it sends once connected. */
    static int headerInt(byte[] data) {
        return data.length < 5 ? 0 : readInt(data, 1);
    }

    static int readInt(byte[] data, int at) {
        return (data[at] & 0xFF) << 24 | (data[at + 1] & 0xFF) << 16 | (data[at + 2] & 0xFF) << 8 | data[at + 3] & 0xFF;
    }
}
