/*
 * Each test encodes a packet with the program's own writer and feeds the bytes to the receiver
 * built in setUp. It then checks either state the receiver sets on the client or the fields of the
 * packet taken from the session's incoming queue. deliver needs a queued packet, so the
 * connect-result and drop tests check the client instead.
 */
package app.net.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.lifecycle.M_2;
import game.messages.*;
import game.model.GameClient;
import game.model.GameMode;
import game.model.GameSession;
import game.model.Particle;
import game.model.ParticleKind;
import game.model.Player;
import game.model.Size;
import game.model.Visibility;
import game.model.WeaponType;

/**
 * Datagrams built by the program's own encoders, delivered through the client's receive loop
 * (M_2.handle) and parsed as GameClient.run does: Packet.create(type).parse.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketRoundTripTest {
    private UdpClient client;
    private M_2 receiver;

    /**
     * JUnit builds a new client and receiver before every test, so no queued packet or latency
     * carries over from one test to the next.
     */
    @Before
    public void setUp() {
        client = new UdpClient(new GameClient(null));
        receiver = new M_2(client, null);
    }

    private Packet deliver(byte[] datagram) {
        receiver.handle(datagram);
        // poll takes the oldest queued packet and returns null if the receiver queued nothing,
        // which makes the next line throw. The raw packet's port field holds the type ordinal that
        // selects the packet class.
        RawPacket raw = client.session.incomingWrappers.poll();
        Packet packet = Packet.create(PacketType.VALUES[raw.port]);
        assertTrue(packet.parse(raw, 0L));
        return packet;
    }

    @Test
    public void connectResultGivesTheClientItsServerKey() {
        // The encode arguments 9 and 1234 come back as pingRate 9 and latency 1234, set on the
        // client without going through deliver.
        receiver.handle(ConnectResultPacket.encode(new ExtendedDataOutputStream(), 41, 9, 1234));
        assertEquals(1234, client.latency);
        assertEquals(9, client.pingRate);
    }

    @Test
    public void joinResultRoundTrips() {
        JoinResponse join = (JoinResponse) deliver(JoinResponse.buildJoinPacket(new ExtendedDataOutputStream(),
                77, 2, "Blob", (short) 1, 99, null, 30, 123456789L, "eu-1", 10, 12, true));
        // The expected values follow the builder's arguments: timestamp 77, team 2, gameId 99,
        // timestamp2 123456789, serverName eu-1 and level 12. The arguments 1, null, 30, 10 and
        // true are not checked.
        assertEquals(Arrays.asList(ResultCode.SUCCESS, 77, (byte) 2, 99, "Blob", 123456789L, "eu-1", 12),
                Arrays.asList(join.result, join.timestamp, join.team, join.gameId, join.playerName, join.timestamp2,
                        join.serverName, join.level));
    }

    @Test
    public void topScoresRoundTrip() {
        Player a = player(0, 500), b = player(1, 900);
        ScoresPacket scores = (ScoresPacket) deliver(ScoresPacket.writeTopScores(new ExtendedDataOutputStream(),
                new ArrayList<>(Arrays.asList(b, a)), (short) 120, new Player[] {a, b}, 2, GameMode.MODES[1],
                Visibility.PRIVATE, Size.SIZES[2], "Room", 1, false, false, false, false, 0, a));
        assertEquals(Arrays.asList("Room", 1, (short) 120, GameMode.MODES[1], Visibility.PRIVATE, Size.SIZES[2], (byte) 2),
                Arrays.asList(scores.title, scores.timestamp3, scores.gameMode, scores.gameType, scores.region,
                        scores.difficulty, scores.playerCount));
        // Three slots are read for two players, and the slot past them is -1.
        assertEquals(Arrays.asList((byte) 1, (byte) 0, (byte) -1), Arrays.asList(scores.playerSlots[0],
                scores.playerSlots[1], scores.playerSlots[2]));
        // The score list is passed as b then a, and the scores array keeps that order: 900 before
        // 500.
        assertEquals(900, scores.scores[0]);
        assertEquals(500, scores.scores[1]);
    }

    /** Each event type parses back as its own message class, with the player and pellet fields. */
    @Test
    public void gameUpdateKeepsEveryEventTypeAndThePlayerAndPelletFields() {
        // There are thirty events, eight of them CtfEventMessage with different arguments, all
        // sent in one update.
        List<Message> events = Arrays.asList(new PlayerDeathMessage(2), new CtfEventMessage(4), new CtfEventMessage(1),
                new CtfEventMessage(2), new CtfEventMessage(0), new AchievementEarnedMessage((short) 5),
                new XpGainedMessage(100), new XpSetMessage(1000L, (byte) 3, 7), new DqSetMessage(4, true),
                new DqCompletedMessage(4), new DqProgressMessage((short) 2), new EatSpecialObjectsMessage(1, 2),
                new SoSetMessage(1, 50), new LevelUpMessage(7), new ArenaRankAchievedMessage(1),
                new CtfEventMessage(7), new CtfEventMessage(6), new CtfEventMessage(8), new CtfEventMessage(3),
                new BlobStatusMessage(1, 2), new TeleportMessage(1), new ShootMessage(1, 2), new BhResetMessage(1),
                new FlagResetMessage(1), new IoResetMessage(3), new PuResetMessage(1), new PlayerResetMessage(1),
                new PlayerKilledByMeMessage(2), new DetonationMessage(10f, 20f, 5f), new IoKilledByMeMessage(3));
        Player viewer = new Player();
        viewer.stats = new Endpoint();
        // The viewer's endpoint version is 41, the same number the connect request in the drop
        // test carries.
        viewer.stats.version = 41;
        Player p = player(3, 0);
        p.playerClass = WeaponType.VALUES[1];
        // Health 50 out of maxEnergy 100 is expected back as groupFScale 0.5, and score 7 as
        // groupFTint 7.
        p.maxEnergy = 100f;
        p.body.health = 50f;
        p.body.score = 7;
        p.aimAngle = 1f;
        Particle pellet = new Particle();
        // The pellet is spawned with kind index 2 and byte 5, which come back as groupDFlags 2 and
        // groupDIds 5. The seeded Random makes the spawn repeatable.
        pellet.spawn(ParticleKind.VALUES[2], 10f, 20f, (byte) 5, new Random(1));
        ArrayList none = new ArrayList();

        ArrayList packets = new GameUpdate().encodeEntries(viewer, none, new ArrayList<>(List.of(p)), none, none, none,
                new ArrayList<>(events), null, null, 300f, List.of(pellet), none, null, none, 0, 0, 1L, 0);
        // Only the first returned datagram is delivered, so every field checked below must be in
        // packets.get(0).
        GameUpdate update = (GameUpdate) deliver((byte[]) packets.get(0));

        assertEquals(events.size(), update.groupCCount);
        for (int i = 0; i < events.size(); i++) {
            // Order is kept: the i-th component has the i-th event's messageType.
            assertEquals(events.get(i).messageType, update.components[i].messageType);
        }
        assertEquals(Arrays.asList((byte) 3, WeaponType.VALUES[1], (byte) 7),
                Arrays.asList(update.groupFIndex[0], update.groupFEffects[0], update.groupFTint[0]));
        // The tolerance 1/255 allows one byte step of the scale, and the angle is allowed an error
        // of 0.03.
        assertEquals(0.5f, update.groupFScale[0], 1f / 255);
        assertEquals(1f, update.groupFAngle[0], 0.03f);
        assertEquals(Arrays.asList((byte) 5, (byte) 2), Arrays.asList(update.groupDIds[0], update.groupDFlags[0]));
    }

    /** An entry whose id the session has no slot for is skipped; the next player keeps its own entry. */
    @Test
    public void aSnapshotGivesEachPlayerItsOwnEntryPastAnIdOutOfRange() {
        Player viewer = new Player();
        viewer.stats = new Endpoint();
        viewer.stats.version = 41;
        viewer.kind = 0;
        Player far = player(3, 0), near = player(1, 0);
        far.level = 9;
        near.level = 4;
        far.maxEnergy = near.maxEnergy = 100f;
        far.playerClass = near.playerClass = WeaponType.VALUES[1];
        ArrayList none = new ArrayList();
        ArrayList packets = new GameUpdate().encodeEntries(viewer, none, new ArrayList<>(List.of(far, near)), none, none,
                none, none, null, null, 300f, List.of(), none, null, none, 0, 0, 1L, 0);
        GameSession session = new GameSession(null, null, GameMode.FFA, 2, Visibility.PUBLIC, Size.TINY, "Room", 0, 1, false);

        session.applySnapshot((GameUpdate) deliver((byte[]) packets.get(0)));
        // far has team index 3 and level 9, and near has team index 1 and level 4. Slot 1 holding
        // 4 shows near kept its own entry after far's was skipped.
        assertEquals(4, session.bodies[1].level);
    }

    @Test
    public void theReceiverDropsWhatTheClientDoesNotTake() {
        // A type byte past PacketType, a server-bound type, and a header-int type cut short.
        receiver.handle(new byte[] {(byte) 200, 0, 0, 0, 0});
        receiver.handle(ConnectRequestPacket.encode(new ExtendedDataOutputStream(), 1, 0, 0, 0, "x",
                game.model.PresenceStatus.all[0], (short) 41, false, "", game.model.Avatar.VALUES[0]));
        receiver.handle(new byte[] {(byte) PacketType.CONNECT_RESULT.ordinal(), 0, 0});
        // All three datagrams are dropped: the queue stays empty and latency stays 0. This means
        // the three-byte connect result, a type byte and two zeros, set nothing.
        assertTrue(client.session.incomingWrappers.isEmpty());
        assertEquals(0, client.latency);
    }

    @Test
    public void eachHeaderStartsAFreshDatagram() {
        // KeepAliveTask reuses one writer: every header resets it, so each tick is 13 bytes.
        ExtendedDataOutputStream writer = new ExtendedDataOutputStream();
        KeepAliveResponse.buildKeepAlive(writer, 1, 2, 3);
        byte[] second = KeepAliveResponse.buildKeepAlive(writer, 4, 5, 6);
        // A length of 13 on the second call shows the first call's bytes were not kept. The first
        // byte is the type ordinal.
        assertEquals(13, second.length);
        assertEquals(PacketType.KEEP_ALIVE.ordinal(), second[0]);
    }

    private static Player player(int team, int experience) {
        Player p = new Player();
        // The team index is what the tests read back as the player's index, for example
        // groupFIndex 3 and session slot 1.
        p.teamIndex = (byte) team;
        p.experience = experience;
        p.hasSpawned = true;
        return p;
    }
}
