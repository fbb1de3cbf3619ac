package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import app.billing.PacketHandler;
import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import data.Quadruple;
import game.model.Avatar;
import game.model.Config;
import game.model.Difficulty;
import game.model.Flags;
import game.model.GameMode;
import game.model.Size;

/** A device joins a hosted game over its RFCOMM socket, and its leaving removes its player. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJoinTest {

    @Test(timeout = 30000)
    public void aDeviceJoinsThroughTheSocketAndLeavingRemovesIt() throws Exception {
        // The host as BluetoothFragment builds it: handler, game, host session on the adapter.
        AtomicInteger keys = new AtomicInteger(1);
        PacketHandler handler = new PacketHandler(keys);
        Config game = new Config(null, handler, 1, "test", GameMode.FFA, 4, 1L, Difficulty.EASY, 4, Size.SMALL, (short) 300, false);
        game.startGame();
        handler.target = game;
        BluetoothHostSession host = new BluetoothHostSession(BluetoothAdapter.getDefaultAdapter(), keys, game);
        handler.listener = host;
        host.startListening(null);
        BluetoothServerSocket server;
        while ((server = ReflectionHelpers.getField(host, "serverSocket")) == null)
            Thread.sleep(10);
        BluetoothSocket socket = shadowOf(server).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        DataOutputStream out = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
        DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());

        // The joining client's requests, framed as BluetoothConnectionManager sends them.
        ConnectRequestPacket request = new ConnectRequestPacket();
        request.protocolVersion = 1;
        request.platform = 41;
        request.session = new Quadruple(new Endpoint(), new Flags(), "Tester", Avatar.DEFAULT);
        send(out, request.encodeSession(new ExtendedDataOutputStream()));
        int key = new DataInputStream(new ByteArrayInputStream(frame(in, PacketType.CONNECT_RESULT), 1, 4)).readInt();
        ExtendedDataOutputStream join = new ExtendedDataOutputStream();
        Packet.writeHeaderWithInt(join, PacketType.JOIN_REQUEST, key);
        join.writeShort(Avatar.DEFAULT.kind.ordinal());
        join.writeUTF("Tester");
        send(out, join.bytes.toByteArray());

        // The player's own spawn comes back under its key.
        byte[] spawn;
        do
            spawn = frame(in, PacketType.JOIN_RESULT);
        while (new DataInputStream(new ByteArrayInputStream(spawn, 1, 4)).readInt() != key);
        assertTrue(new String(spawn, "UTF-8").contains("Tester"));

        // The device leaves: the link ends and the game drops its endpoint and player.
        out.close();
        long end = System.currentTimeMillis() + 5000;
        while (game.endpoints.containsKey(key) && System.currentTimeMillis() < end)
            Thread.sleep(10);
        assertFalse(game.endpoints.containsKey(key));
        assertFalse(game.humans.containsKey(key));
        assertEquals(0, host.links.size());
        game.stopGame(true);
    }

    static void send(DataOutputStream out, byte[] packet) throws Exception {
        out.writeInt(packet.length);
        out.write(packet);
        out.flush();
    }

    /** Reads frames until one of the given type. */
    static byte[] frame(DataInputStream in, PacketType type) throws Exception {
        while (true) {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            if (data[0] == type.ordinal())
                return data;
        }
    }
}
