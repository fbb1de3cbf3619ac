// Stand-in for a second phone within Bluetooth range that runs this same game, and for the radio
// between the two. The phone is a bonded device "Peer" (register). When the game connects to it
// (device list -> Peer), Peer hosts a game of its own at the other end of the socket with the
// game's own classes, as "Make discoverable" builds one (PacketHandler, Config,
// BluetoothHostSession). `peer join` connects Peer to the game this phone hosts and joins it as a
// player (CONNECT_REQUEST and JOIN_REQUEST with the game's encoders), printing what it receives;
// `peer say <text>` sends an in-game chat line; `peer leave` ends that link. The radio: bytes go
// between Robolectric's shadow sockets of the two ends, and a scan the game starts is announced
// as started and, 3 s later, as finished.
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import app.billing.GameSettings;
import app.billing.PacketHandler;
import app.bluetooth.BluetoothHostSession;
import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.GameChatMessagePacket;
import app.net.protocol.JoinResponse;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.RawPacket;
import data.Quadruple;
import game.model.Avatar;
import game.model.Config;
import game.model.Flags;
import game.model.Size;
import software.torrozo.rebellious.application.MainActivity;

import static org.robolectric.Shadows.shadowOf;

final class Peer {
    static MainActivity activity;
    static BluetoothAdapter adapter;
    /** Peer as this phone sees it, and this phone as Peer sees it. */
    static BluetoothDevice peer, phone;
    /** Peer's own hosted game, made when the game first connects to Peer. */
    static Config game;
    static BluetoothHostSession hostSession;
    /** The game's socket to Peer being served, and what feeds Peer's link for it. */
    static BluetoothSocket served;
    static OutputStream servedLink;
    /** Peer's link to the game this phone hosts, while joined. */
    static DataOutputStream joined;
    static Thread player;
    /** Peer's key in that game. */
    static volatile int key;
    static long scanEnds;

    /** Pairs Peer with this phone and starts watching for the game's connects and scans. */
    static void register(android.app.Activity owner) {
        activity = (MainActivity) owner;
        // A game opened again (restart) finds Peer paired already.
        if (adapter != null)
            return;
        adapter = BluetoothAdapter.getDefaultAdapter();
        peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
        shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
        phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(phone).setName("Phone");
        shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
        Thread watcher = new Thread(Peer::watch, "peer");
        watcher.setDaemon(true);
        watcher.start();
    }

    static String command(android.app.Activity owner, String[] word) throws Exception {
        activity = (MainActivity) owner;
        String what = word.length > 1 ? word[1] : "";
        if (what.equals("join"))
            return join();
        if (what.equals("leave")) {
            if (joined == null)
                return "peer: not in a game";
            // The host sees the link end; Peer stops reading.
            joined.close();
            joined = null;
            player.interrupt();
            return "ok";
        }
        if (what.equals("say") && word.length > 2) {
            if (joined == null)
                return "peer: not in a game";
            // In-game chat as GameClient.sendGameChat writes it.
            ExtendedDataOutputStream chat = new ExtendedDataOutputStream();
            Packet.writeHeaderWithInt(chat, PacketType.GAME_CHAT_MESSAGE, key);
            chat.writeUTF("Peer");
            chat.writeUTF(word[2]);
            chat.writeInt(-1);
            chat.writeBoolean(false);
            chat.writeLong(0);
            send(joined, chat.bytes.toByteArray());
            return "ok";
        }
        return "peer join | peer say <text> | peer leave";
    }

    static void say(String line) {
        System.out.println("peer: " + line);
        System.out.flush();
    }

    static void watch() {
        while (true) {
            try {
                Thread.sleep(100);
                // The game's RFCOMM socket to a device (Robolectric keeps one for all devices).
                BluetoothSocket socket = ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
                if (served == null && socket != null && socket.isConnected())
                    serve(socket);
                else if (served != null && !served.isConnected()) {
                    // The game left: Peer's link ends, and the next connect gets a new socket.
                    servedLink.close();
                    served = null;
                    ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
                    say("this phone left Peer's game");
                }
                scan();
            } catch (Exception e) {
                System.err.println("[peer] " + e);
            }
        }
    }

    static void scan() {
        boolean discovering = adapter.isDiscovering();
        long now = System.currentTimeMillis();
        if (discovering && scanEnds == 0) {
            scanEnds = now + 3000;
            broadcast(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        } else if (scanEnds != 0 && (!discovering || now >= scanEnds)) {
            scanEnds = 0;
            adapter.cancelDiscovery();
            broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        }
    }

    static void broadcast(String action) {
        new Handler(Looper.getMainLooper()).post(() -> activity.getApplicationContext().sendBroadcast(new Intent(action)));
    }

    /** The game connected to Peer: Peer's host session accepts it, and the radio carries the bytes. */
    static void serve(BluetoothSocket socket) throws Exception {
        if (game == null) {
            AtomicInteger keys = new AtomicInteger(1);
            PacketHandler handler = new PacketHandler(keys);
            GameSettings s = activity.settings;
            // This phone's settings; LARGE is the size a joining phone assumes (ToastNotifier).
            game = new Config(activity, handler, 1, "Peer", s.gameMode, s.numberPlayersSP, System.currentTimeMillis(), s.difficulty, s.numberPlayersSP, Size.LARGE, s.gameDuration, s.mayhem);
            game.startGame();
            handler.target = game;
            hostSession = new BluetoothHostSession(adapter, keys, game);
            handler.listener = hostSession;
            hostSession.startListening(activity);
        }
        BluetoothServerSocket server;
        while ((server = ReflectionHelpers.getField(hostSession, "serverSocket")) == null)
            Thread.sleep(10);
        BluetoothSocket link = shadowOf(server).deviceConnected(phone);
        served = socket;
        servedLink = shadowOf(link).getInputStreamFeeder();
        carry(shadowOf(socket).getOutputStreamSink(), servedLink, socket);
        carry(shadowOf(link).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder(), socket);
        say("this phone joins Peer's game (" + game.bots + " bots)");
    }

    /** Copies bytes from one end to the other while the game's socket stays connected. */
    static void carry(InputStream from, OutputStream to, BluetoothSocket socket) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (true) {
                try {
                    int n = from.read(buffer);
                    if (n < 0)
                        return;
                    to.write(buffer, 0, n);
                    to.flush();
                } catch (IOException e) {
                    // A pipe whose last writer thread ended reads as broken until the next write.
                    if (!socket.isConnected())
                        return;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "peer radio");
        thread.setDaemon(true);
        thread.start();
    }

    /** Connects to the game this phone hosts and asks to join it. */
    static String join() throws Exception {
        if (joined != null)
            return "peer: already in the game";
        BluetoothHostSession host = activity.hostSession;
        BluetoothServerSocket server = host == null ? null : ReflectionHelpers.getField(host, "serverSocket");
        if (server == null)
            return "peer: this phone hosts no game (Solo, Make discoverable)";
        BluetoothSocket socket = shadowOf(server).deviceConnected(peer);
        DataOutputStream out = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
        DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        joined = out;
        player = new Thread(() -> play(in, out), "peer player");
        player.setDaemon(true);
        player.start();
        ConnectRequestPacket request = new ConnectRequestPacket();
        request.protocolVersion = 1;
        request.platform = 41;
        Endpoint endpoint = new Endpoint();
        endpoint.version = 41;
        request.session = new Quadruple(endpoint, new Flags(), "Peer", Avatar.DEFAULT);
        send(out, request.encodeSession(new ExtendedDataOutputStream()));
        return "ok";
    }

    static synchronized void send(DataOutputStream out, byte[] packet) throws IOException {
        out.writeInt(packet.length);
        out.write(packet);
        out.flush();
    }

    /** Reads the host's packets: the connect result gets a JOIN_REQUEST; each kind is printed. */
    static void play(DataInputStream in, DataOutputStream out) {
        int updates = 0, scores = 0;
        // The players already in the game, gathered up to Peer's own spawn.
        StringBuilder players = new StringBuilder();
        try {
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                PacketType type = PacketType.VALUES[data[0]];
                int header = data.length >= 5 ? new DataInputStream(new ByteArrayInputStream(data, 1, 4)).readInt() : 0;
                byte[] body = new byte[Math.max(0, data.length - 5)];
                System.arraycopy(data, data.length - body.length, body, 0, body.length);
                if (type == PacketType.CONNECT_RESULT) {
                    key = header;
                    say("connected, key " + key + "; asks to join as Peer");
                    ExtendedDataOutputStream join = new ExtendedDataOutputStream();
                    Packet.writeHeaderWithInt(join, PacketType.JOIN_REQUEST, key);
                    join.writeShort(Avatar.DEFAULT.kind.ordinal());
                    join.writeUTF("Peer");
                    send(out, join.bytes.toByteArray());
                } else if (type == PacketType.JOIN_RESULT) {
                    JoinResponse join = new JoinResponse(type);
                    join.parse(new RawPacket(body, data[0], header), System.currentTimeMillis());
                    if (header == key && players != null) {
                        say("players in the game:" + players + "; JOIN_RESULT " + join.result + ": Peer spawned");
                        players = null;
                    } else if (players != null)
                        players.append(' ').append(join.playerName);
                    else
                        say("JOIN_RESULT " + join.result + " \"" + join.playerName + "\"" + (header == key ? " (Peer)" : ""));
                } else if (type == PacketType.GAME_CHAT_MESSAGE) {
                    GameChatMessagePacket chat = new GameChatMessagePacket(type);
                    chat.parse(new RawPacket(body, data[0], header), System.currentTimeMillis());
                    say("chat " + chat.name + ": " + chat.tag);
                } else if (type == PacketType.GAME_UPDATE) {
                    if (updates++ == 0)
                        say("GAME_UPDATE (" + data.length + " bytes; the next ones are counted)");
                } else if (type == PacketType.TOP_SCORES) {
                    if (scores++ == 0)
                        say("TOP_SCORES (" + data.length + " bytes; the next ones are counted)");
                } else {
                    say(type + " (" + data.length + " bytes)");
                }
            }
        } catch (IOException e) {
            say("left the game after " + updates + " GAME_UPDATE and " + scores + " TOP_SCORES");
        }
    }
}
