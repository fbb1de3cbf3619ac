package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import game.model.Config;
import game.model.Player;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/** Local play with a second phone in range (the Peer stand-in): each joins the game the other hosts. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJoinTest {
    MainActivity activity;

    /** The Bluetooth screen (Solo) with Bluetooth on, its permissions granted and Peer paired, as the start has it. */
    void solo() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Peer.register(activity);
        // An earlier test's reset device finds Peer paired again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(Peer.peer));
        activity.findViewById(R.id.soloButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean inGame(Config game, String name) {
        while (true) {
            try {
                for (Player p : game.humans.values())
                    if (name.equals(p.label))
                        return true;
                return false;
            } catch (ConcurrentModificationException changed) {
                // The host's thread changed its players meanwhile: look again.
            }
        }
    }

    @Test(timeout = 60000)
    public void peerJoinsTheGameHostedHereAndLeavingRemovesIt() throws Exception {
        solo();
        activity.findViewById(R.id.make_discoverable_button).performClick();
        await(() -> activity.currentScreen == 7);
        Config game = (Config) activity.activeGame;
        assertEquals("ok", Peer.command(activity, new String[] {"peer", "join"}));
        await(() -> inGame(game, "Peer"));
        Peer.command(activity, new String[] {"peer", "leave"});
        await(() -> !inGame(game, "Peer"));
    }

    @Test(timeout = 60000)
    public void thisPhoneJoinsPeersGame() throws Exception {
        solo();
        ListView devices = activity.findViewById(R.id.devices_list);
        await(() -> devices.getAdapter().getCount() > 0);
        devices.performItemClick(null, 0, 0);
        // Connected to Peer's game: its room menu, where Play spawns this phone there.
        await(() -> activity.currentScreen == 7);
        activity.findViewById(R.id.startButton).performClick();
        await(() -> activity.currentScreen == 11);
        assertEquals(1, Peer.game.humans.size());
        activity.localSession.disconnect();
    }
}
