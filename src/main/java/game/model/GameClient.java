/*
 * Runs the client side of a networked game: an integer connection state machine, encoders for
 * outgoing requests, and handlers for server messages that update the current GameSession and
 * notify listener sets. Raw packets enter through enqueueWrapper, which gives some types to the
 * session's outbox and queues others on incomingWrappers. The run loop, on its own thread, drains
 * the parsed and raw queues every 10 ms, builds messages with Packet.create, and routes each
 * through dispatchMessage to a synchronized handler. After that it drives the idle, watchdog and
 * no-reply timers. The client monitor guards most state, lock guards the swap of currentGame, and
 * each session's stateLock guards its players and particles.
 */
package game.model;

import app.net.protocol.AckPacket;
import app.net.protocol.AckResponse;
import app.net.protocol.ChallengePacket;
import app.net.protocol.ClanChatMessagePacket;
import app.net.protocol.ClanWarControlPacket;
import app.net.protocol.ConnectRequestPacket;
import app.net.protocol.ConnectStatus;
import app.net.protocol.ConnectStatusPacket;
import app.net.protocol.DisconnectPacket;
import app.net.protocol.Endpoint;
import app.net.protocol.EntryListPacket;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.GameDataPacket;
import app.net.protocol.GameInfoResponse;
import app.net.protocol.EnterGameResultPacket;
import app.net.protocol.GameStatePacket;
import app.net.protocol.JoinResponse;
import app.net.protocol.GameEventPacket;
import app.net.protocol.LobbyPacket;
import app.net.protocol.LoginResponse;
import app.net.protocol.MatchInfoPacket;
import app.net.protocol.NamedEntryPacket;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.PlayerAccountUpdatePacket;
import app.net.protocol.PlayerListResponse;
import app.net.protocol.PlayerStatePacket;
import app.net.protocol.GameChatMessagePacket;
import app.net.protocol.PrivateChatMessage;
import app.net.protocol.PublicChatMessage;
import app.net.protocol.RawPacket;
import app.net.protocol.ResultCode;
import app.net.protocol.RoomInfoPacket;
import app.net.protocol.ScoresPacket;
import app.net.protocol.ServerInfoResponse;
import app.net.protocol.ServerNamePacket;
import app.net.protocol.ServerShutdownWarning;
import app.net.protocol.SpectateGameRequest;
import app.net.protocol.StatusPacket;
import app.net.protocol.FriendChatMessagePacket;
import app.net.protocol.ParallelArrayPacket;
import app.net.protocol.VariantPacket;
import app.net.protocol.Transport;
import app.net.protocol.UdpClient;
import app.ui2.BaseGameFragment;
import app.ui2.GameSetupFragment2;
import app.ui2.MainActivityTask;
import app.ui2.MessageRunnable;

import android.app.Activity;

import com.google.android.gms.internal.ads.Dy;

import arena.ArenaListener;
import arena.ArenaMode;
import game.clanwar.ClanWarAction;
import game.clanwar.ClanWarMode;
import game.clanwar.GameState;
import clanwar.GameStateListener;
import competition.CompetitionListener;
import competition.CompetitionState;
import data.Quadruple;
import lobby.LoginResult;
import logging.Logs;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import software.torrozo.rebellious.application.MainActivity;

public final class GameClient implements Runnable
{
    /**
     * Activity passed into every GameSession this client builds.
     */
    public MainActivity appContext;

    /**
     * Guards currentGame: getCurrentGame reads it under this monitor, and startNewGame,
     * connectToServer and connectWithSession replace it under it.
     */
    public final Object lock = new Object();
    /**
     * Listener sets are backed by ConcurrentHashMap, so handlers can iterate while other threads
     * add or remove entries; each set is cast to one listener type at dispatch. This one receives
     * state changes (onReset, onHit), the idle countdown (onScore), shutdown warnings (onTurn) and
     * onConnectionLost.
     */
    public final Set clientListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Cast to RoomListener; gets chat lines and room member changes.
     */
    public final Set gameEventListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Cast to GameStateListener; gets game state, entry lists, session syncs and clan war events.
     */
    public final Set statusListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Cast to ArenaListener; gets arena room lists and join results.
     */
    public final Set chatListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Entries are cast to MainActivity, and work for them is posted to their UI thread.
     */
    public final Set messageListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    public final Set roomListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Cast to ChunkHandler; gets the per-server arrays decoded by onPlayerState.
     */
    public final Set accountListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Entries are cast to GameSetupFragment2 and told about session name changes.
     */
    public final Set activityListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Entries are cast to MainActivity and shown the ResultCode of requests.
     */
    public final Set uiListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Cast to CollisionHandler; gets lobby player lists and server info.
     */
    public final Set lobbyListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Cast to ChatListener; gets the timed updates of onTimeUpdate.
     */
    public final Set clanListeners = Collections.newSetFromMap(new ConcurrentHashMap < > ());
    /**
     * Milliseconds without player action. The run loop adds 10 per pass while clientMode is 3, and
     * resetIdleTimer sets it back to 0; at 180000 the client disconnects.
     */
    public long idleTime = 0;
    /**
     * Name or key of the last lobby, game or session request; it is written here but not read.
     */
    public String pendingName = "";
    /**
     * Set from reconnecting when a new game starts, set on YOU_ARE_SPECTATING, and cleared once
     * the session is in game or on disconnect. While it is true, startNewGame leaves gameState and
     * competitionState unchanged.
     */
    public boolean spectating = false;
    /**
     * Multiplier taken from a successful connect acknowledgement.
     */
    public float timeScale = 1;
    /**
     * Set to INVALID on every connect and successful login, then updated by onLevelUpdate,
     * onTopScores and startNewGame.
     */
    public GameState gameState = GameState.INVALID;
    /**
     * Copied from a GameStatePacket only when its score equals its total.
     */
    public int playerCount = 0, spectatorCount = 0;
    public CompetitionState competitionState = CompetitionState.INVALID;
    /**
     * Team scores of the last MatchInfoPacket.
     */
    public int topScoreA = 0, topScoreB = 0;
    /**
     * Never null after construction; it is replaced only inside synchronized(lock).
     */
    public GameSession currentGame;
    /** A callback for the client's host beyond the listener sets; none is set here, and MainActivity.onDestroy clears it. */
    public Object callback;
    /** The current lobby, the current session: MainActivityTask compares a player's lobby with it. */
    public final Lobby lobbyState = new Lobby();

    /**
     * Resolves the id through getCurrentGame on every call, so it follows session swaps instead of
     * holding a stale session.
     */
    public final class Lobby {
        public int currentId() {
            return getCurrentGame().id;
        }
    }
    /**
     * UDP transport bound to this client; connectToServer always connects through it.
     */
    public final UdpClient defaultSender = new UdpClient(this);
    /**
     * Transport used by every outgoing request. connectToServer resets it to defaultSender, and
     * connectWithSession replaces it with the caller's transport.
     */
    public Transport connection = defaultSender;
    /**
     * Starts at 1 and returns to 1 on disconnect. setState is the only writer, and it notifies
     * clientListeners on each change. For example, connectToServer picks 4, 3 or 2 from the queue
     * option, and onLoginAck then moves 4 to 6 and 3 to 5.
     */
    public int state = 1;
    /**
     * Time of the last sign of server life, read by the run loop's 6000 ms watchdog. It is atomic
     * because both the network thread and request methods write it.
     */
    public final AtomicLong lastPacketTime = new AtomicLong(0);
    /**
     * Thread that stopThread interrupts and joins; it is not started in this class.
     */
    public Thread networkThread;
    /**
     * Checked at the top of each run loop pass; stopThread sets it.
     */
    public boolean stopRequested = false;
    /**
     * Adds 10 per pass while state is 7 or 9 and drops to 0 in any other state; past 1000 it
     * forces a fallback state.
     */
    public long noDataMillis = 0;
    /**
     * 2 at start and after disconnect, 3 for server play (connectToServer, enterGame,
     * enterCustomGame, onGameRoomJoin), and 1 for connectWithSession. Mode 1 blocks the invalidate
     * requests, and only mode 3 runs the idle and watchdog checks.
     */
    public int clientMode = 2;

    /**
     * True when a game request was sent from state 6; a failed onGameRoomJoin then keeps the
     * current state instead of dropping to 5.
     */
    public boolean rejoining = false;
    /**
     * When true, stopIfNotWaiting does nothing.
     */
    public boolean shutdown = false;
    /**
     * True after connectToServer with RECONNECT and after enterCustomGame; startNewGame copies it
     * into spectating and clears it. Every other request clears it.
     */
    public boolean reconnecting = false;
    /**
     * Last update id seen by onTableUpdate, onTableResult, onClanUpdate and onTimeUpdate. The four
     * handlers share it, so a message is dropped only when its id equals the immediately preceding
     * id of any of these kinds.
     */
    public long lastUpdateId = Long.MAX_VALUE;

    /**
     * Byte payload kept with packetPending for a later send.
     */
    public byte[] pendingData = null;
    /** True while pendingData waits to be sent (a Bluetooth client sends it on its next start). */
    public boolean packetPending = false;
    /**
     * Login ticket of the signed-in account (null when signed out). connectToServer sends it as the
     * account key when its own argument is null.
     */
    public String ticket;

    /**
     * Shared 1000 ms throttle for requestCreateGame, enterGame, enterCustomGame and joinRoom. A
     * request at t=5000 is sent, one at t=5600 gets PLEASE_WAIT and sends nothing, and one at
     * t=6000 is sent because 6000−5000 is not below 1000.
     */
    public long lastRequestTime = 0;

    /**
     * Raw packets added by enqueueWrapper from any thread and drained by the run loop.
     */
    public final ConcurrentLinkedQueue < RawPacket > incomingWrappers;
    /**
     * Already-built messages; the run loop drains these before the raw queue on each pass.
     */
    public final ConcurrentLinkedQueue < Packet > incomingMessages;
    /**
     * GameDataPacket frames whose slot is not yet the session's localSlot. This plain LinkedList
     * is touched only inside synchronized methods, and disconnect clears it.
     */
    public final LinkedList deferredMessages;

    // The values are PacketType ordinals of the messages handled on the client thread
    public static boolean isQueuedMessage(int numToName) {
        // enqueueWrapper queues only these types for the run loop. Type 83 is absent, so it
        // reaches only the session outbox, while 22 goes to both.
        switch (numToName) {
            case 1:
            case 7:
            case 8:
            case 9:
            case 11:
            case 15:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 24:
            case 25:
            case 28:
            case 30:
            case 31:
            case 32:
            case 36:
            case 41:
            case 42:
            case 45:
            case 46:
            case 49:
            case 50:
            case 51:
            case 59:
            case 64:
            case 67:
            case 70:
            case 75:
            case 76:
            case 77:
            case 81:
                return true;
            default:
                return false;
        }
    }

    /**
     * Installs a placeholder FFA session with slot −1, so currentGame is never null before the
     * first connect.
     */
    public GameClient(MainActivity context) {
        super();
        appContext = context;

        synchronized(lock) {
            currentGame = new GameSession(context, defaultSender, GameMode.FFA, 0, Visibility.PUBLIC, Size.TINY, "NULL", -1, 1, false);
        }

        incomingWrappers = new ConcurrentLinkedQueue < > ();
        incomingMessages = new ConcurrentLinkedQueue < > ();
        deferredMessages = new LinkedList();
    }

    /**
     * Applies one frame of player and particle data to the current session. It holds the client
     * monitor and then the session's stateLock, the same order used by startNewGame and joinRoom.
     * A frame for another slot waits in deferredMessages until onLoginAck or startNewGame makes
     * that slot current and replays it. Records whose index is out of range are skipped, and
     * out-of-range enum indexes fall back to a default.
     */
    public final synchronized void applyFrameUpdate(GameDataPacket m) {
        GameSession session = getCurrentGame();
        synchronized(session.stateLock) {
            if (m.slot != session.localSlot) {
                deferredMessages.add(m);
                return;
            }

            for (PlayerRecord o: m.players) {
                if(o.id >= 0 && o.id < session.bodies.length) {
                    Player playerAtId = session.bodies[o.id];
                    playerAtId.label = o.nickname;
                    // A level outside Avatar.VALUES, for example −1, gives Avatar.DEFAULT instead
                    // of throwing.
                    playerAtId.primaryTint = o.level < 0 || o.level >= Avatar.VALUES.length ? Avatar.DEFAULT : Avatar.VALUES[o.level];
                    playerAtId.setColor(o.experience);
                    playerAtId.lives = o.wins;
                    playerAtId.displayName = o.clan;
                    playerAtId.currentSkinId = o.losses;
                    // rank picks one of the session's walls as the held item; a rank such as −1,
                    // or one at or above layerCount, clears it to null.
                    playerAtId.heldItem = (o.rank < 0 || o.rank >= session.layerCount) ? null : session.walls[o.rank];
                    // Both the player and its body are marked changed, so both pick up the new
                    // values.
                    playerAtId.dirty = playerAtId.body.dirty = true;
                }
            }
            
            for(GridPoint p: m.points) {
                if(p.gridX >= 0 && p.gridX < session.pellets.length) {
                    Particle atPos = session.pellets[p.gridX];
                    // gridY selects the particle kind; one outside ParticleKind.VALUES becomes
                    // BIGDOT.
                    ParticleKind kind = p.gridY < 0 || p.gridY >= ParticleKind.VALUES.length ? ParticleKind.BIGDOT : ParticleKind.VALUES[p.gridY];

                    // The index is narrowed to a byte, so a gridX of 200 is passed as −56.
                    atPos.spawn(kind, p.offsetX, p.offsetY, (byte) p.gridX, session.random);
                    atPos.dirty = true;
                }
            }

            // Flags the session's statistics as changed after any frame of the local slot, even
            // one with no records.
            session.statsDirty = true;
        }
    }

    /**
     * Refreshes the watchdog time. From states 5, 9 or 10 it moves to 6; other states are left
     * alone.
     */
    public final synchronized void updateActivity(long now) {
        lastPacketTime.set(now);
        if (state == 5 || state == 10 || state == 9) {
            setState(6);
        }
    }

    /**
     * SUCCESS moves to state 10 and anything else to 5. LoginResult ordinals map to alerts: 0 to
     * SUCCESS, 1 to NAME_TAKEN, 2 and 3 to NAME_INVALID, and others to UNKNOWN_ERROR. Each UI
     * listener is shown the alert with the session id.
     */
    public final synchronized void onAccountResult(LoginResponse m) {
        if (m.result == LoginResult.SUCCESS)
            setState(10);
        else
            setState(5);

        for (UiListener oo: (Set<UiListener>) uiListeners) {
            ResultCode msg;

            switch (m.result.ordinal()) {
                case 0:
                    msg = ResultCode.SUCCESS;
                    break;
                case 1:
                    msg = ResultCode.NAME_TAKEN;
                    break;
                case 2:
                case 3:
                    msg = ResultCode.NAME_INVALID;
                    break;
                default:
                    msg = ResultCode.UNKNOWN_ERROR;
            }

            ((MainActivity) oo).showAlertOnUi(msg, m.sessionId);
        }
    }

    /**
     * On success it clears game and competition state before entering state 10. On failure it
     * moves to state 5. Every UI listener sees the result with the rank.
     */
    public final synchronized void onLoginResult(GameInfoResponse m) {
        if (m.result == ResultCode.SUCCESS) {
            gameState = GameState.INVALID;
            competitionState = CompetitionState.INVALID;

            setState(10);

            // onHit fires even when the state was already 10; setState notified onReset only if
            // the state actually changed.
            notifyListenersOf(state);
        } else
            setState(5);

        for (UiListener oo: (Set<UiListener>) uiListeners) {
            ((MainActivity) oo).showAlertOnUi(m.result, m.rank);
        }
    }

    /**
     * Drops from state 9 or 10 to 5; other states are left alone.
     */
    public final synchronized void onSessionLost() {
        if (state == 10 || state == 9)
            setState(5);
    }

    /**
     * Counts as server activity for the watchdog, then gives the player list to each lobby
     * listener's onRemove.
     */
    public final synchronized void onLobbyUpdate(PlayerListResponse framem, long now) {
        lastPacketTime.set(now);

        for (final CollisionHandler nn: (Set<CollisionHandler>) lobbyListeners) {
            nn.onRemove(framem.players);
        }
    }

    /**
     * Refreshes the watchdog, makes sure the state is 10, and forwards names, scores and ratio to
     * the lobby listeners.
     */
    public final synchronized void onGameStart(ServerInfoResponse m, long now) {
        lastPacketTime.set(now);
        if (state != 10) {
            setState(10);
        }

        for (final CollisionHandler nn: (Set<CollisionHandler>) lobbyListeners) {
            nn.onCollide(m.names, m.scores, m.ratio);
        }
    }

    /**
     * A reply whose timestamp differs from the connection's timeout goes straight to the session,
     * with no state change or alert. Otherwise, a failure while not in game gives state 6, and any
     * other result gives 8. For example, a failure during a game still gives 8. The session then
     * handles the reply and the UI listeners are alerted.
     */
    public final synchronized void onJoinRoomResult(JoinResponse m) {
        final GameSession lcg = getCurrentGame();

        if (m.timestamp != connection.getTimeout()) {
            lcg.handleSpawnReply(m);
            return;
        }

        // The spectating guard makes the session reset happen only on the first spectating reply.
        if (m.result == ResultCode.YOU_ARE_SPECTATING && !spectating) {
            lcg.reset();
            spectating = true;
        }

        if (m.result != ResultCode.SUCCESS && !lcg.inGame) {
            setState(6);
        } else {
            setState(8);
        }

        lcg.handleSpawnReply(m);

        for (UiListener oo: (Set<UiListener>) uiListeners) {
            ((MainActivity) oo).showAlertOnUi(m.result, m.timeout);
        }
    }

    /**
     * Drops an exact repeat of the previous update id, then tells room listeners that a member was
     * removed.
     */
    public final synchronized void onTableUpdate(PrivateChatMessage m) {
        if (m.sentTime == lastUpdateId)
            return;
        lastUpdateId = m.sentTime;

        for (final RoomListener oo: (Set<RoomListener>) gameEventListeners) {
            oo.onMemberRemoved(m.timestamp, m.senderId, m.senderName, m.message);
        }
    }

    /**
     * Same dedupe as onTableUpdate; it forwards the message to room listeners as a PUBLIC room
     * update with ClanRole.INVALID.
     */
    public final synchronized void onTableResult(PublicChatMessage m) {
        if (m.sentTime == lastUpdateId)
            return;
        lastUpdateId = m.sentTime;

        for (final RoomListener oo: (Set<RoomListener>) gameEventListeners) {
            oo.onRoomUpdate(m.timestamp, m.channelType, m.senderName, m.message, RoomType.PUBLIC, ClanRole.INVALID);
        }
    }

    /**
     * Passes the seconds left before server shutdown to each status listener.
     */
    public final synchronized void onChannelUpdate(ServerShutdownWarning m) {
        for (final StatusListener failure: (Set<StatusListener>) clientListeners) {
            failure.onTurn(m.secondsRemaining);
        }
    }

    /**
     * Gives each listener its own copies of the lists, so no listener can alter the packet or what
     * another listener sees.
     */
    public final synchronized void onPlayerList(RoomInfoPacket m) {
        for (final CompetitionListener oo: (Set<CompetitionListener>) roomListeners) {
            oo.onRoomDetails(m.roomCode, m.roomName, m.mode, m.sizeCode, m.speedCode, m.locked,
                new ArrayList < > (m.names), new ArrayList < > (m.modes), new ArrayList < > (m.scores), new ArrayList < > (m.flags));
        }
    }

    public final synchronized void onGameStatusList(PlayerStatePacket m) {
        for (final CompetitionListener oo: (Set<CompetitionListener>) roomListeners) {
            new ArrayList < > (m.ids);
            new ArrayList < > (m.kinds);
            new ArrayList < > (m.counts);
        }
    }

    /**
     * Stores the competition state and both team scores before notifying, so later reads of the
     * fields match what listeners were told.
     */
    public final synchronized void onScores(MatchInfoPacket m) {
        competitionState = m.state;
        topScoreA = m.teamA;
        topScoreB = m.teamB;

        for (final CompetitionListener oo: (Set<CompetitionListener>) roomListeners) {
            oo.onStatusRoom(m.seed, m.name, m.state, m.teamA, m.teamB);
        }
    }

    /**
     * A title change updates cg.name and notifies fragments. A change of mode, visibility, size or
     * hasTeams rebuilds the session through startNewGame, with timestamp3 as the slot. gameState
     * and competitionState are then set from the packet even while spectating, and frames for the
     * new slot are replayed. The frame is finally applied to whatever session is current at that
     * point.
     */
    public final synchronized void onTopScores(ScoresPacket m, long now) {
        GameSession cg = getCurrentGame();

        // The assignment inside the call sets the session name before the fragments are told.
        if (!(cg.name.equals(m.title)))
            notifyNameChanged(cg.name = m.title);

        if (cg.mode != m.gameType || cg.visibility != m.region || cg.size != m.difficulty || cg.hasTeams != m.isHidden) {
            AppLog.log(Level.SEVERE, "OnTopScoresMessage - NEW CG");

            startNewGame(m.gameType, m.level, m.region, m.difficulty, m.title, m.timestamp3, clientMode, m.isHidden, m.isPrivate, m.isRanked, m.isLocked, m.hasBonus, m.bonusLevel, now);

            notifyListenersOf(state);

            gameState = m.isRanked ? GameState.IN_PROGRESS : GameState.INVALID;
            competitionState = m.isLocked ? CompetitionState.COMPETING : CompetitionState.INVALID;

            processDeferredMessages(m.timestamp3);
        }

        // Reads the session again, because cg is the replaced session when a new game was just
        // started.
        getCurrentGame().applyFrame(m);
    }

    /**
     * Empties the whole deferred queue. Frames for other slots are dropped, not kept. Callers
     * first make slot the current session's localSlot, because applyFrameUpdate defers any
     * frame whose slot differs from it again.
     */
    public final synchronized void processDeferredMessages(int slot) {
        GameDataPacket m = (GameDataPacket) deferredMessages.poll();
        while (m != null) {
            // Only frames matching the slot are applied; the rest are discarded.
            if (m.slot == slot)
                applyFrameUpdate(m);
            m = (GameDataPacket) deferredMessages.poll();
        }
    }

    /**
     * Queue request body: arena mode ordinal as a byte, then the random flag, then the private
     * flag. The reading side depends on this order. Clears reconnecting, so a game entered this
     * way is not spectated.
     */
    public final synchronized void requestArena(ArenaMode type, boolean isPrivate, boolean random) {
        reconnecting = false;

        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(out, PacketType.ARENA_QUEUE_REQUEST, connection.getLocalPort());

            out.writeByte(type.ordinal());
            out.writeBoolean(random);
            out.writeBoolean(isPrivate);

            data = out.bytes.toByteArray();
        } catch (Exception e) {
            Logs.logDetailed("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
        }

        connection.send(data);
    }

    // Idle timeout is 180000 ms; the last 10 seconds are announced to the listeners
    public final synchronized void resetIdleTimer() {
        // Inside the last 10 s (idleTime at 170000 or more), listeners get −1, a value outside the
        // countdown's 10..0 range. setState calls this method too, so every state change resets
        // the idle time.
        if (180000 - idleTime <= 10000)
            for (final StatusListener failure: (Set<StatusListener>) clientListeners) {
                failure.onScore(-1);
            }
        idleTime = 0;
    }

    /**
     * Replaces the current session with a new one. Under lock it stops the old session, drains its
     * queue with now, and snapshots its data under its stateLock. When the slot is unchanged, the
     * old player and particle arrays are copied over element by element, so the same objects carry
     * on. Score, level, experience and statsReady are always carried over. After the swap,
     * deferred frames for the slot are replayed, fragments get the title, and the state becomes 6.
     */
    public final synchronized void startNewGame(GameMode game, int maxPlayers, Visibility region, Size difficulty, String title, int slot, int mode, boolean hidden, boolean isPrivate, boolean isRanked, boolean isLocked, boolean bonusFlag, int bonusCount, long now) {
        // A game started after a RECONNECT connect or enterCustomGame therefore begins as a
        // spectator.
        spectating = reconnecting;
        reconnecting = false;

        synchronized(lock) {
            GameSession oldGame = currentGame;
            oldGame.stopGame(false);
            oldGame.processQueue(now);

            boolean savedStats;
            boolean cachePlayers;
            Player[] cachedPlayers = null;
            Particle[] cachedParticles = null;
            long cachedScore;
            int cachedRank;
            long cachedExperience;
            synchronized(oldGame.stateLock) {
                // The assignment inside the condition both decides and records whether players are
                // kept.
                if (cachePlayers = slot == oldGame.localSlot) {
                    cachedPlayers = new Player[oldGame.bodies.length];
                    System.arraycopy(oldGame.bodies, 0, cachedPlayers, 0, cachedPlayers.length);

                    cachedParticles = new Particle[oldGame.pellets.length];
                    System.arraycopy(oldGame.pellets, 0, cachedParticles, 0, cachedParticles.length);
                }

                cachedScore = oldGame.score;
                cachedRank = oldGame.level;
                cachedExperience = oldGame.experience;
                savedStats = oldGame.statsReady;
            }

            GameSession ng = new GameSession(appContext, connection, game, maxPlayers, region, difficulty, title, slot, mode, hidden);
            if (cachePlayers) {
                // Copies up to the shorter length. With 8 old players and 12 new slots, the first
                // 8 are kept and slots 8–11 keep what the new session built.
                System.arraycopy(cachedPlayers, 0, ng.bodies, 0, Math.min(ng.bodies.length, cachedPlayers.length));
                for(int i = 0; i < Math.min(ng.pellets.length, cachedParticles.length); i++)
                    ng.pellets[i] = cachedParticles[i];
            }

            // ng.victory takes the isPrivate flag and ng.defeat the isLocked flag; the states they
            // raise are skipped while spectating.
            ng.victory = isPrivate;
            ng.ranked = isRanked;
            if(ng.ranked && !spectating)
                gameState = GameState.IN_PROGRESS;

            ng.defeat = isLocked;
            if(ng.defeat && !spectating)
                competitionState = CompetitionState.COMPETING;

            ng.bonusFlag = bonusFlag;
            ng.bonusCount = bonusCount;
            ng.score = cachedScore;
            ng.level = cachedRank;
            ng.experience = cachedExperience;
            ng.statsReady = savedStats;

            currentGame = ng;
            ng.startGame();
        }

        processDeferredMessages(slot);

        notifyNameChanged(title);
        setState(6);

        notifyListenersOf(state);
    }

    /**
     * Not synchronized, so it can be called from the receiving thread. ww.port holds the packet
     * type ordinal, which the run loop also uses to index PacketType.VALUES. Types 22 and 83 go to
     * the current session's outbox, and queued types also wait for the run loop.
     */
    public final void enqueueWrapper(final RawPacket ww) {
        int type = ww.port;

        switch (type) {
            case 22:
            case 83:
                final GameLoop gg = getCurrentGame();
                if (gg != null)
                    gg.outbox.add(ww);
                break;
            default:
                break;
        }

        if (isQueuedMessage(type)) {
            incomingWrappers.add(ww);
        }
    }

    /**
     * Encodes the payload list after the local port and sends it in one packet.
     */
    public final synchronized void sendPayloadList(final ArrayList payloads) {
        ExtendedDataOutputStream baos = new ExtendedDataOutputStream();

        final Transport ci = connection;
        ci.send(VariantPacket.encodeIntList(baos, ci.getLocalPort(), payloads));
    }

    /**
     * Body is the filter as a short followed by the byte 10.
     */
    public final synchronized void requestArenaList(int filter) {
        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(out, PacketType.ARENA_LIST_REQUEST, connection.getLocalPort());

            out.writeShort(filter);
            out.writeByte(10);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            AppLog.logError(Level.SEVERE, "Exception occurred writing data.\n" + o.toString(), o);
        }

        connection.send(data);
    }

    /**
     * Encodes the action, target and answer after the local port.
     */
    public final synchronized void requestPlayerInfo(ChallengeAction request, int target, boolean answer) {
        ExtendedDataOutputStream baos = new ExtendedDataOutputStream();

        connection.send(ChallengePacket.writeChallenge(baos, connection.getLocalPort(), request, target, answer));
    }

    /**
     * Counts as activity. Text over 100 characters is cut to its first 99, so 150 characters
     * become 99 while exactly 100 are sent whole.
     */
    public final synchronized void sendClanChat(String text) {

        resetIdleTimer();

        if (text.length() > 100)
            text = text.substring(0, 99);

        ExtendedDataOutputStream baos = new ExtendedDataOutputStream();

        connection.send(ClanChatMessagePacket.encode(baos, connection.getLocalPort(), text));
    }

    /**
     * Throttled by lastRequestTime. It records whether it was sent from state 6 for
     * onGameRoomJoin, then encodes the action with ClanWarMode.ALL, Size.TINY, the given mode and
     * false.
     */
    public final synchronized void requestCreateGame(ClanWarAction pkt, int mode) {
        resetIdleTimer();
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            for (UiListener oo: (Set<UiListener>) uiListeners) {
                ((MainActivity) oo).showAlertOnUi(ResultCode.PLEASE_WAIT, -1);
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        if (state == 6)
            rejoining = true;
        else
            rejoining = false;
        reconnecting = false;

        final ExtendedDataOutputStream dd = new ExtendedDataOutputStream();
        final Transport sender = connection;

        sender.send(ClanWarControlPacket.encode(dd, sender.getLocalPort(), pkt, ClanWarMode.ALL, Size.TINY, mode, false));
    }

    /**
     * Body: page as a short, the byte 10, then the private flag.
     */
    public final synchronized void requestClanWarList(int page, boolean usePrivate) {
        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(out, PacketType.CLAN_WAR_LIST_REQUEST, connection.getLocalPort());

            out.writeShort(page);
            out.writeByte(10);
            out.writeBoolean(usePrivate);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            Logs.logDetailed("Exception occurred writing data.\n", o.toString(), Level.SEVERE, o);
        }

        connection.send(data);
    }

    /**
     * Body is the status ordinal as one byte.
     */
    public final synchronized void sendClientStatus(final PresenceStatus status) {
        byte[] byteArray = null;
        final ExtendedDataOutputStream baos = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(baos, PacketType.CLIENT_STATUS_CHANGE_REQUEST, connection.getLocalPort());
            baos.writeByte(status.ordinal());
            byteArray = baos.bytes.toByteArray();
        } catch (Exception e) {
            AppLog.logError(Level.SEVERE, "Exception occurred writing data. " + e.toString(), e);
        }

        connection.send(byteArray);
    }


    /**
     * Starts a fresh server session. It disconnects first unless already in state 1, and installs
     * a new session for mode 3 on defaultSender. The queue option sets the state: ordinal 0 gives
     * 4, 1 gives 3, 2 gives 2, and others leave it. If connect returns false, the state goes back
     * to 1. Without a session key, the stored login ticket is sent.
     */
    public final synchronized void connectToServer(final String ip, final int port, final GameMode gameMode, final QueueAction option, final int maxPlayers, final int slot, final String passphrase, final PresenceStatus status, final String name, final boolean canSpectate, final String sessionKey, final Avatar avatar) {
        if (state != 1)
            disconnect();

        resetIdleTimer();
        // Setting this now keeps the run loop's 6000 ms watchdog from acting on an old timestamp
        // once clientMode becomes 3.
        lastPacketTime.set(System.currentTimeMillis());

        final Size difficulty = GameLoop.sizeForMode(gameMode);

        reconnecting = option == QueueAction.RECONNECT;

        connection = defaultSender;
        clientMode = 3;
        gameState = GameState.INVALID;
        competitionState = CompetitionState.INVALID;

        synchronized(lock) {
            currentGame.stopGame(true);
            currentGame = new GameSession(appContext, connection, gameMode, maxPlayers, Visibility.PUBLIC, difficulty, name, slot, clientMode, canSpectate);
            currentGame.startGame();
        }

        // Reports the state as it is before the option's state is set, which is 1 after a
        // disconnect.
        notifyListenersOf(state);
        notifyNameChanged(name);

        switch (option.ordinal()) {
            case 0:
                setState(4);
                break;
            case 1:
                setState(3);
                break;
            case 2:
                setState(2);
                break;
            default:
                break;
        }

        if (!defaultSender.connect(ip, port, this, gameMode.ordinal(), option.ordinal(), slot, passphrase, status, canSpectate, sessionKey != null ? sessionKey : ticket, avatar))
            setState(1);
    }

    /**
     * Body order: player name, text, −1, false, 0. Long text is cut as in sendClanChat.
     */
    public final synchronized void sendGameChat(final String ostring, final String playerName) {
        resetIdleTimer();

        String text = ostring;
        if (text.length() > 100)
            text = text.substring(0, 99);

        byte[] byteArray = null;
        final ExtendedDataOutputStream baos = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(baos, PacketType.GAME_CHAT_MESSAGE, connection.getLocalPort());
            baos.writeUTF(playerName);
            baos.writeUTF(text);
            baos.writeInt(-1);
            baos.writeBoolean(false);
            baos.writeLong(0);
            byteArray = baos.bytes.toByteArray();
        } catch (Exception e) {
            Logs.logDetailed("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
        }

        connection.send(byteArray);
    }

    /**
     * Only from states 5, 9 or 10. It enters state 9 before sending, so if no reply changes the
     * state within about 1000 ms of loop passes, the run loop falls back to 5.
     */
    public final synchronized void createGame(final String myName, final boolean hidden, final int region, final int level, final String title, final GameMode gameType, final Difficulty difficulty, final gamemode.GameMode gameMode, final Size size, final short groupId, final boolean bonusFlag) {
        boolean allowed = state == 5 || state == 9 || state == 10;
        if (!allowed)
            return;

        reconnecting = false;
        pendingName = myName;
        setState(9);

        final Transport sender = connection;
        sender.send(GameEventPacket.encodeLobbyCreate(new ExtendedDataOutputStream(), sender.getLocalPort(), myName, hidden, region, level, title, gameType, size, difficulty, gameMode, groupId, bonusFlag));
    }

    /**
     * Not sent in clientMode 1 or outside states 5–8. The body carries an empty name and the id;
     * invalidateClientByName sends the opposite pairing.
     */
    public final synchronized void invalidateClientWithId(final int clientId) {
        if (clientMode == 1)
            return;

        boolean allowed = state == 6 || state == 7 || state == 8 || state == 5;
        if (!allowed)
            return;

        byte[] data = null;
        final ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        final Transport sender = connection;
        try {
            Packet.writeHeaderWithInt(out, PacketType.INVALIDATE_CLIENT, sender.getLocalPort());

            out.writeUTF("");
            out.writeInt(clientId);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            Logs.logDetailed("Exception occurred writing data.\n", o.toString(), Level.SEVERE, o);
        }

        sender.send(data);
    }

    /**
     * Stops the session, returns to mode 2, drops deferred frames and enters state 1. close runs
     * outside the try, so the connection is closed even when an earlier step throws.
     */
    public final synchronized void disconnect() {
        try {
            getCurrentGame().stopGame(true);
            clientMode = 2;
            spectating = false;
            deferredMessages.clear();

            setState(1);
        } catch (Exception e) {
            AppLog.logError(Level.SEVERE, "Exception in Client.Disconnect", e);
        }

        connection.close();
    }

    /**
     * Same guards as invalidateClientWithId. It sends the name (null becomes empty) with id −1.
     */
    public final synchronized void invalidateClientByName(final String name) {
        if (clientMode == 1)
            return;

        boolean allowed = state == 6 || state == 7 || state == 8 || state == 5;
        if (!allowed)
            return;

        byte[] data = null;
        final ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        final Transport sender = connection;
        try {
            Packet.writeHeaderWithInt(out, PacketType.INVALIDATE_CLIENT, sender.getLocalPort());

            String passedName = name == null ? "" : name;
            out.writeUTF(passedName);
            out.writeInt(-1);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
           Logs.logDetailed("Exception occurred writing data.\n", o.toString(), Level.SEVERE, o);
        }

        sender.send(data);
    }

    /**
     * Refused in states 1–4 and throttled by lastRequestTime. It switches to clientMode 3 and
     * sends the connection's available count, the percentage, the key, and the listing's player
     * count (−1 without a listing). onGameRoomJoin handles the answer.
     */
    public final synchronized void enterGame(final String asciiKey, final int currentPlayerPercentage, final GameListing listing) {
        boolean allowed = state != 1 && state != 3 && state != 4 && state != 2;
        if (!allowed)
            return;

        resetIdleTimer();
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            for (UiListener oo: (Set<UiListener>) uiListeners) {
                ((MainActivity) oo).showAlertOnUi(ResultCode.PLEASE_WAIT, -1);
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        pendingName = asciiKey;

        if (state == 6)
            rejoining = true;
        else
            rejoining = false;
        reconnecting = false;

        clientMode = 3;
        final int listingPlayers = listing == null ? -1 : listing.players;

        byte[] data = null;
        final ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        final Transport sender = connection;
        try {
            Packet.writeHeaderWithInt(out, PacketType.ENTER_GAME_REQUEST, connection.getLocalPort());

            out.writeInt(connection.getAvailable());
            out.writeInt(currentPlayerPercentage);
            out.writeUTF(asciiKey);
            out.writeInt(listingPlayers);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            Logs.logDetailed("Exception occurred writing data. ", o.toString(), Level.SEVERE, o);
        }

        sender.send(data);
    }

    /**
     * Body: empty sender name, text, −1, 0. Long text is cut as in sendClanChat.
     */
    public final synchronized void sendPublicChat(final String ostring) {
        resetIdleTimer();

        String text = ostring;
        if (text.length() > 100)
            text = text.substring(0, 99);

        byte[] byteArray = null;
        final ExtendedDataOutputStream baos = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(baos, PacketType.PUBLIC_CHAT_MESSAGE, connection.getLocalPort());
            baos.writeUTF("");
            baos.writeUTF(text);
            baos.writeInt(-1);
            baos.writeLong(0);
            byteArray = baos.bytes.toByteArray();
        } catch (Exception e) {
            Logs.logDetailed("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
        }

        connection.send(byteArray);
    }

    /**
     * Enters with an empty key and no listing, so −1 is sent for the player count.
     */
    public final synchronized void enterGameWithDefaults(final int currentPlayerPercentage) {
        enterGame("", currentPlayerPercentage, null);
    }

    /**
     * Body: page as a short, then the byte 10.
     */
    public final synchronized void requestTeamArenaList(int page) {
        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(out, PacketType.TEAM_ARENA_LIST_REQUEST, connection.getLocalPort());
            out.writeShort(page);
            out.writeByte(10);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            AppLog.logError(Level.SEVERE, "Exception occurred writing data.\n" + o.toString(), o);
        }

        connection.send(data);
    }

    /**
     * Routes by PacketType ordinal and casts to the matching class. A mismatch throws
     * ClassCastException, which is caught and logged along with any handler failure, so one bad
     * message doesn't stop the run loop. Unknown ordinals are only logged.
     */
    public final void dispatchMessage(final Packet mm, final long now) {
        try {
            // cases are PacketType ordinals
            switch (mm.type.ordinal()) {
                case 1:
                    onLoginAck((ConnectStatusPacket) mm);
                    break;
                case 7: {
                    DisconnectPacket pp = (DisconnectPacket) mm;
                    synchronized (this) {
                        disconnect();
                    }
                    break;
                }
                case 8:
                    onPlayerUpdate((GameChatMessagePacket) mm);
                    break;
                case 9:
                    onClanUpdate((ClanChatMessagePacket) mm);
                    break;
                case 11:
                    onJoinRoomResult((JoinResponse) mm);
                    break;
                case 15:
                    onRoomStatus((NamedEntryPacket) mm);
                    break;
                case 18:
                    onInfoUpdate((EntryListPacket) mm);
                    break;
                case 19: {
                    AckPacket syncPacket = (AckPacket) mm;
                    onCurrentGameSync();
                    break;
                }
                case 20:
                    onTopScores((ScoresPacket) mm, now);
                    break;
                case 21:
                    onChannelUpdate((ServerShutdownWarning) mm);
                    break;
                case 22:
                    // Type 22 carries no fields; it only refreshes activity, as the run loop also
                    // does for raw packets of this type.
                    updateActivity(now);
                    break;
                case 24:
                    onLobbyUpdate((PlayerListResponse) mm, now);
                    break;
                case 25:
                    onTableResult((PublicChatMessage) mm);
                    break;
                case 28:
                    onAccountResult((LoginResponse) mm);
                    break;
                case 30:
                    onLoginResult((GameInfoResponse) mm);
                    break;
                case 31:
                    onGameStart((ServerInfoResponse) mm, now);
                    break;
                case 32: {
                    AckResponse lostPacket = (AckResponse) mm;
                    onSessionLost();
                    break;
                }
                case 36:
                    onTableUpdate((PrivateChatMessage) mm);
                    break;
                case 41:
                    onGameRoomJoin((EnterGameResultPacket) mm, now);
                    break;
                case 45:
                    onPlayerState((ParallelArrayPacket) mm);
                    break;
                case 46:
                    onTimeUpdate((FriendChatMessagePacket) mm);
                    break;
                case 49:
                    onFriendNotify((ClanWarControlPacket) mm);
                    break;
                case 50:
                    onLevelUpdate((GameStatePacket) mm);
                    break;
                case 51:
                    onChatMessage((LobbyPacket) mm);
                    break;
                case 59:
                    onPrivateChat((StatusPacket) mm);
                    break;
                case 64:
                    onGameStatusList((PlayerStatePacket) mm);
                    break;
                case 67:
                    onPlayerList((RoomInfoPacket) mm);
                    break;
                case 70:
                    onScores((MatchInfoPacket) mm);
                    break;
                case 75:
                    applyFrameUpdate((GameDataPacket) mm);
                    break;
                case 76:
                    onClanMessage((ChallengePacket) mm);
                    break;
                case 77:
                    onNotice((ServerNamePacket) mm);
                    break;
                default:
                    AppLog.log(Level.SEVERE, "C: Uhandled message " + mm.type);
                    break;

            }
        } catch (Exception o) {
            AppLog.logError(Level.SEVERE, "Failed to handle message " + mm.type, o);
        }
    }

    /**
     * Like enterGame, but sets reconnecting, so the game it enters starts as a spectator. It sends
     * a SpectateGameRequest carrying lm, team and position.
     */
    public final synchronized void enterCustomGame(final String name, final GameListing listing, final int lm, final int team, final int position) {
        boolean allowed = state != 1 && state != 3 && state != 4 && state != 2;
        if (!allowed)
            return;

        resetIdleTimer();
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            for (UiListener oo: (Set<UiListener>) uiListeners) {
                ((MainActivity) oo).showAlertOnUi(ResultCode.PLEASE_WAIT, -1);
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        pendingName = name;

        if (state == 6)
            rejoining = true;
        else
            rejoining = false;
        reconnecting = true;

        clientMode = 3;

        final int listingPlayers = listing == null ? -1 : listing.players;
        final ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        final Transport sender = connection;
        byte[] data = SpectateGameRequest.encodeSpectateGameRequest(out, sender.getLocalPort(), connection.getAvailable(), name, listingPlayers, lm, team, position);

        // send data to the server
        sender.send(data);
    }

    /**
     * Only from states 6–8, and throttled by lastRequestTime. Under the session's stateLock it
     * clears the respawn timer and resets the local player's stats, then enters state 7 and sends
     * the avatar kind as a short, followed by the name. If no reply leaves state 7 within about
     * 1000 ms of loop passes, the state falls back to 6.
     */
    public final synchronized void joinRoom(final String name, final Avatar avatar) {
        boolean allowed = state == 6 || state == 7 || state == 8;
        if (!allowed)
            return;

        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            for (UiListener oo: (Set<UiListener>) uiListeners) {
                ((MainActivity) oo).showAlertOnUi(ResultCode.PLEASE_WAIT, -1);
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        reconnecting = false;

        final GameSession cg = getCurrentGame();
        synchronized(cg.stateLock) {
            // −1 fails the run loop's respawnTimer == 0 test, which moves state 8 to 6.
            cg.respawnTimer = -1f;

            Player me = cg.getLocalPlayer();
            me.stats2.reset(me.lives, cg.mode, cg.visibility, me.label, cg.hasTeams);
        }

        setState(7);

        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Transport sender = connection;
        try {
            Packet.writeHeaderWithInt(out, PacketType.JOIN_REQUEST, connection.getLocalPort());

            out.writeShort(avatar.kind.ordinal());
            out.writeUTF(name);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            AppLog.logError(Level.SEVERE, "Exception occurred writing data.\n" + o.toString(), o);
        }

        sender.send(data);
    }

    /**
     * Connects over a caller-supplied transport in clientMode 1, so the run loop's idle and
     * watchdog checks, which need mode 3, stay off. It installs a new session, sends a
     * ConnectRequestPacket holding the session key and avatar, and enters state 4. A successful
     * onLoginAck then moves 4 to 6.
     */
    public final synchronized void connectWithSession(final GameMode gameMode, final Transport sender, final int maxPlayers, final String name, final Size difficulty, final int slot, final boolean hidden, final String sessionKey, final Avatar avatar) {
        reconnecting = false;

        connection = sender;
        clientMode = 1;
        gameState = GameState.INVALID;
        competitionState = CompetitionState.INVALID;

        synchronized(lock) {
            currentGame.stopGame(true);
            currentGame = new GameSession(appContext, sender, gameMode, maxPlayers, Visibility.PUBLIC, difficulty, name, slot, clientMode, hidden);
            currentGame.startGame();
        }

        notifyListenersOf(state);

        pendingName = name;

        ConnectRequestPacket c = new ConnectRequestPacket();

        c.protocolVersion = 1;
        c.platform = 41;
        Endpoint endpoint = new Endpoint();
        endpoint.version = 41;
        c.session = new Quadruple(endpoint, new Flags(), sessionKey, avatar);

        sender.send(c.encodeSession(new ExtendedDataOutputStream()));

        setState(4);
    }

    public final synchronized void sendGroupLobbyJoin(final String groupName, final String passphrase) {
        boolean allowed = state == 5 || state == 9 || state == 10;
        if (!allowed)
            return;

        // Group names longer than 16 characters are refused without a state change.
        if (groupName.length() > 16 || passphrase.length() < 0)
            return;

        reconnecting = false;
        pendingName = groupName;
        setState(9);

        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Transport sender = connection;
        try {
            Packet.writeHeaderWithInt(out, PacketType.GROUP_LOBBY_JOIN_REQUEST, connection.getLocalPort());
            out.writeUTF(groupName);
            out.writeUTF(passphrase);

            data = out.bytes.toByteArray();
        } catch (Exception o) {
            AppLog.logError(Level.SEVERE, "Exception occurred writing data.\n" + o.toString(), o);
        }

        sender.send(data);
    }

    /**
     * Disconnects and then stops the network thread, unless shutdown is set.
     */
    public final synchronized void stopIfNotWaiting() {
        if (shutdown)
            return;

        disconnect();
        stopThread();
    }

    /**
     * Not synchronized; it sends onHit even when the state did not change.
     */
    public final void notifyListenersOf(final int newState) {
        for (final StatusListener failure: (Set<StatusListener>) clientListeners) {
            failure.onHit(newState);
        }
    }

    /**
     * Sets the stop flag, interrupts the thread and waits up to 500 ms. The reference is cleared
     * whether or not the thread ended. The run loop swallows the sleep's InterruptedException,
     * which clears the interrupt flag, so stopRequested is what ends its loop.
     */
    public final synchronized void stopThread() {
        if (networkThread == null)
            return;

        stopRequested = true;

        networkThread.interrupt();
        try {
            networkThread.join(500);
        } catch (final InterruptedException e) {
            AppLog.logError(Level.SEVERE, e.getMessage(), e);
        }

        networkThread = null;
    }

    /**
     * Posts the new name to each fragment's activity on its UI thread; fragments without an
     * activity are skipped.
     */
    public final synchronized void notifyNameChanged(String value) {
        final Iterator failure = activityListeners.iterator();
        while (failure.hasNext()) {
            final BaseGameFragment next = (GameSetupFragment2) failure.next();
            final Activity activity = next.activity;
            if (activity == null) continue;
            activity.runOnUiThread(new Dy(next, value, 27, false));
        }
    }


    /**
     * Reads currentGame directly, without lock, and stores the stat ordinal in that session's
     * pendingStat.
     */
    public final void setStatusFlag(final StatType statusFlag) {
        currentGame.pendingStat.set(statusFlag.ordinal());
    }

    /**
     * Builds one array per field, with one entry per server, from the packed kind and level bytes,
     * then gives them to every account listener. For example, kind 0xC3 gives PRIVATE, a bonus,
     * and state index 3, and level 0x25 gives theme 2 and region 5. An index outside a table
     * throws, and that whole entry takes the default values in the catch.
     */
    public final synchronized void onPlayerState(final ParallelArrayPacket ppm) {
        final int cnt = ppm.count;
        ServerState[] regionStates = new ServerState[cnt];
        Visibility[] visibilities = new Visibility[cnt];
        boolean[] bonusFlags = new boolean[cnt];
        Region[] regions = new Region[cnt];
        GameTheme[] themes = new GameTheme[cnt];
        short[] partyStatuses = new short[cnt];

        for (int i = 0; i < ppm.count; i++)
            // Each kind byte packs visibility (0x80), bonus (0x40) and server state (0x1F);
            // each level byte packs the theme (high nibble) and the region (low nibble).
            try {
                visibilities[i] = (ppm.kinds[i] & 0xFF & 0x80) == 0x80 ? Visibility.PRIVATE : Visibility.PUBLIC;
                bonusFlags[i] = (ppm.kinds[i] & 0xFF & 0x40) == 0x40;
                regionStates[i] = ServerState.STATES[(byte) (ppm.kinds[i] & 0xFF & 0x1F)];
                regions[i] = Region.REGIONS[ppm.levels[i] & 0xFF & 0xF];
                themes[i] = GameTheme.all[(ppm.levels[i] & 0xFF & 0xF0) >>> 4];
                partyStatuses[i] = ppm.weights[i];
            } catch (final Exception e) {
                AppLog.log(Level.SEVERE, "Exception occurred handling OnAccountStatusResultMessage");
                visibilities[i] = Visibility.PUBLIC;
                bonusFlags[i] = false;
                regionStates[i] = ServerState.UNKNOWN;
                regions[i] = Region.US_EAST;
                themes[i] = GameTheme.INVALID;
                partyStatuses[i] = -1;
            }

        // The raw values go along unchanged beside the decoded arrays.
        for (final ChunkHandler ahl: (Set<ChunkHandler>) accountListeners) {
            ahl.readArrays(ppm.values, regionStates, visibilities, bonusFlags, regions, themes, partyStatuses);
        }
    }

    /** Keeps the ticket of a new sign-in (or null after sign-out) for the next connect. */
    public final synchronized void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Asks the server to reload an account from the web service (after a clan change): an
     * account update for that id with no sections.
     */
    public final synchronized void refreshAccount(int accountId) {
        // timestamp carries the local port, as in the other requests.
        PlayerAccountUpdatePacket pp = new PlayerAccountUpdatePacket();
        pp.timestamp = connection.getLocalPort();
        pp.slot = accountId;
        connection.send(pp.encode(new ExtendedDataOutputStream()));
    }

    /**
     * Sends an account update with only the level section: the command goes in level, together
     * with the timeout.
     */
    public final synchronized void sendTableCommand(int command, long timeout) {
        PlayerAccountUpdatePacket pp = new PlayerAccountUpdatePacket();

        pp.timestamp = connection.getLocalPort();
        pp.hasNames = false;
        pp.hasRank = false;
        pp.hasLevel = true;
        pp.level = command;
        pp.timeout = timeout;
        pp.hasClasses = false;
        pp.hasTimestamp = false;
        pp.hasTrophy = false;

        connection.send(pp.encode(new ExtendedDataOutputStream()));
    }

    /**
     * Passes the arena room list to each chat listener.
     */
    public final synchronized void onChatMessage(final LobbyPacket m) {
        for (final ArenaListener oo: (Set<ArenaListener>) chatListeners) {
            oo.onRoomList(m.players, m.code, m.mode, m.friendly);
        }
    }

    /**
     * Reading under lock returns either the old or the new session during a swap, never a
     * half-built one.
     */
    public final GameSession getCurrentGame() {
        synchronized(lock) {
            return currentGame;
        }
    }


    /**
     * Passes the arena join result to each chat listener.
     */
    public final synchronized void onPrivateChat(StatusPacket m) {
        for (final ArenaListener oo: (Set<ArenaListener>) chatListeners) {
            oo.onJoinResult(m.sessionId, m.result, m.status);
        }
    }

    /**
     * Local player of whichever session is current at the time of the call.
     */
    public final Player getCurrentUnit() {
        return getCurrentGame().getLocalPlayer();
    }

    /**
     * Posts the message and its request id to each message listener's UI thread.
     */
    public final synchronized void onClanMessage(final ChallengePacket clanm) {
        for (final MessageListener oo: (Set<MessageListener>) messageListeners) {
            String message = clanm.message;
            int requestId = clanm.requestId;
            MainActivity activity = (MainActivity) oo;
            activity.runOnUiThread(new MessageRunnable(activity, requestId, message, 1));
        }
    }

    /**
     * Ignored once the session is in game. It counts as activity and sends the target as a single
     * byte.
     */
    public final synchronized void requestSpectate(final int target) {
        final GameSession cg = getCurrentGame();
        if (cg.inGame)
            return;

        resetIdleTimer();

        byte[] data = null;
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        try {
            Packet.writeHeaderWithInt(out, PacketType.SPECTATE_CHANGE, connection.getLocalPort());

            out.writeByte(target);

            data = out.bytes.toByteArray();
        } catch (Exception e) {
            AppLog.logError(Level.SEVERE, "Exception occurred writing data.\n" + e.toString(), e);
        }

        connection.send(data);
    }

    /**
     * Posts the server name and kind to each message listener's UI thread.
     */
    public final synchronized void onNotice(final ServerNamePacket ncarom) {
        for (final MessageListener oo: (Set<MessageListener>) messageListeners) {
            MainActivity activity = (MainActivity) oo;
            activity.runOnUiThread(new MainActivityTask(activity, ncarom.serverName, ncarom.serverKind, 3));
        }
    }

    /**
     * The idle timer is reset even when the state does not change; listeners hear onReset only on
     * a real change.
     */
    public final synchronized void setState(final int newstate) {
        resetIdleTimer();

        if (state == newstate)
            return;

        state = newstate;

        for (final StatusListener failure: (Set<StatusListener>) clientListeners) {
            failure.onReset(state);
        }
    }

    /**
     * Same dedupe as the chat handlers, keyed on timestamp5. It forwards the message as a CLAN
     * room update with the packet's channel.
     */
    public final synchronized void onClanUpdate(ClanChatMessagePacket messagem) {
        if (messagem.timestamp5 == lastUpdateId)
            return;
        lastUpdateId = messagem.timestamp5;

        for (final RoomListener oo: (Set<RoomListener>) gameEventListeners) {
            oo.onRoomUpdate(messagem.timestamp, messagem.priority, messagem.tag, messagem.text, RoomType.CLAN, messagem.channel);
        }
    }

    /**
     * Forwards the war id to each status listener.
     */
    public final synchronized void onFriendNotify(ClanWarControlPacket infom) {
        for (final GameStateListener failure: (Set<GameStateListener>) statusListeners) {
            failure.onFriendEvent(infom.warId);
        }
    }

    /**
     * Each pass first dispatches parsed messages. It then handles raw packets: type 22 only
     * refreshes activity, and other types are built from their ordinal and parsed. Next, under the
     * client monitor, it updates timers and state, then sleeps 10 ms. Every timer adds 10 per pass
     * no matter how long the pass took.
     */
    @Override
    public final void run() {
        Thread.currentThread().setName("C");
        lastPacketTime.set(System.currentTimeMillis());

        long now;
        while (!stopRequested && !Thread.interrupted()) {
            now = System.currentTimeMillis();

            Packet m = incomingMessages.poll();
            while(m != null) {
                dispatchMessage(m, now);
                m = incomingMessages.poll();
            }

            RawPacket ww = incomingWrappers.poll();
            while(ww != null) {
                PacketType type = PacketType.GAME_UPDATE;
                int packetType = ww.port;
                if (packetType == 22) {
                    updateActivity(now);
                } else {
                    try {
                        // An ordinal outside PacketType.VALUES throws, and the packet is logged
                        // and dropped.
                        m = Packet.create(PacketType.VALUES[packetType]);

                        // A GAME_UPDATE message is dispatched without parsing; any other type is
                        // kept only if parse returns true.
                        if (!(m.type == type || m.parse(ww, now)))
                            m = null;
                    } catch (final Exception e) {
                        m = null;
                        AppLog.log(Level.SEVERE, "Error parsing wrapper " + packetType);
                    }

                    if (m != null) {
                        dispatchMessage(m, now);
                    }
                }

                ww = incomingWrappers.poll();
            }

            synchronized(this) {
                final GameSession session = getCurrentGame();
                if (session != null) {
                    // State 8 falls back to 6 once the local player has stopped moving and the
                    // respawn timer is exactly 0.
                    if (state == 8 && !session.getLocalPlayer().isMoving && session.respawnTimer == 0)
                        if (state == 8 || state == 7 || state == 9 || state == 10)
                            setState(6);

                    if (session.inGame && spectating)
                        spectating = false;

                    // Activity timers from the local player (dash cooldown or rage) count as
                    // player action; without them the idle time grows.
                    if (clientMode == 3) {
                        final Player me = session.getLocalPlayer();
                        if (me != null && (me.dashCooldownTimer != 0 || me.rageTimer != 0))
                            resetIdleTimer();
                        else
                            idleTime += 10;

                        // disconnect after 180000 ms of idling, announcing the last 10 seconds
                        if (clientMode == 3) {
                            // Listeners get whole seconds left when idleTime is a multiple of 1000
                            // within the last 10 s. For example, idleTime 172000 gives 8, and
                            // 180000 gives 0 just before the disconnect.
                            if (180000 - idleTime <= 10000 && idleTime % 1000 == 0)
                                for (final StatusListener failure: (Set<StatusListener>) clientListeners) {
                                    failure.onScore((int)((180000 - idleTime) / 1000));
                                }

                            if (idleTime >= 180000) {
                                disconnect();

                                idleTime = 0;
                            }
                        }

                        // Watchdog: more than 6000 ms without updateActivity or a refresh of
                        // lastPacketTime disconnects. Listeners get onConnectionLost afterwards. State 1
                        // then keeps this from repeating.
                        if(now - lastPacketTime.get() > 6000 && state != 1) {
                            disconnect();
                            for (final StatusListener failure: (Set<StatusListener>) clientListeners) {
                                failure.onConnectionLost();
                            }
                        }

                        if (connection.getBufferSize() == 1 && state != 1)
                            disconnect();
                    }

                    // For example, 101 passes in state 7 bring noDataMillis to 1010, past 1000, so
                    // the state drops to 6; state 9 drops to 5 instead.
                    if(state == 7 || state == 9) {
                        noDataMillis += 10;
                        boolean ch = noDataMillis > 1000;

                        if (ch)
                            setState(state == 7 ? 6 : 5);
                    } else {
                        noDataMillis = 0;
                    }
                }
            }

            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * Forwards the revision and entries to each status listener.
     */
    public final synchronized void onInfoUpdate(EntryListPacket infom) {
        for (GameStateListener failure: (Set<GameStateListener>) statusListeners) {
            failure.onEntryList(infom.revision, infom.entries);
        }
    }

    /**
     * Sends the current session object to each status listener.
     */
    public final synchronized void onCurrentGameSync() {
        final GameSession cg = getCurrentGame();

        for (GameStateListener failure: (Set<GameStateListener>) statusListeners) {
            failure.onGameSession(cg);
        }
    }

    /**
     * Stores kind and counts only when score equals total, and resets gameState when total is −1.
     * Listeners always get all five values.
     */
    public final synchronized void onLevelUpdate(GameStatePacket lum) {
        if (lum.score == lum.total) {
            gameState = lum.kind;
            playerCount = lum.index;
            spectatorCount = lum.state;
        } else if (lum.total == -1)
            gameState = GameState.INVALID;

        for (final GameStateListener failure: (Set<GameStateListener>) statusListeners) {
            failure.onGameStateChanged(lum.kind, lum.index, lum.state, lum.score, lum.total);
        }
    }

    /**
     * The session applies the player info itself.
     */
    public final synchronized void onRoomStatus(NamedEntryPacket fectopmpartym) {
        getCurrentGame().applyPlayerInfo(fectopmpartym);
    }

    /**
     * On success, state 4 becomes 6 and state 3 becomes 5, and the time scale is set. An offset
     * other than −1 becomes the local slot under stateLock, and deferred frames for it are
     * replayed. On failure, ordinal 1 maps to GAME_NOT_FOUND, 3 to ACCOUNT_IN_USE, and 0 to
     * SUCCESS; 2 and others give UNKNOWN_ERROR.
     */
    public final synchronized void onLoginAck(final ConnectStatusPacket lam) {
        if (lam.status == ConnectStatus.SUCCESS) {
            if (state == 4) {
                setState(6);
            }

            if (state == 3)
                setState(5);

            timeScale = lam.multiplier;

            if (lam.offset != -1) {
                final GameSession session = getCurrentGame();
                int myId;
                synchronized(session.stateLock) {
                    myId = session.localSlot = lam.offset;
                }
                processDeferredMessages(myId);
            }
        } else
            for (UiListener oo: (Set<UiListener>) uiListeners) {
                ResultCode msg;
                switch (lam.status.ordinal()) {
                    case 0:
                        msg = ResultCode.SUCCESS;
                        break;
                    case 1:
                        msg = ResultCode.GAME_NOT_FOUND;
                        break;
                    case 3:
                        msg = ResultCode.ACCOUNT_IN_USE;
                        break;
                    default:
                        msg = ResultCode.UNKNOWN_ERROR;
                        break;
                }

                ((MainActivity) oo).showAlertOnUi(msg, lam.total);
            }
    }

    /**
     * Switches to clientMode 3. Success starts the new game through startNewGame. A failure drops
     * to state 5 unless the request was sent from state 6, in which case the state stays put. UI
     * listeners always get the result and detail.
     */
    public final synchronized void onGameRoomJoin(final EnterGameResultPacket rjm, final long now) {
        clientMode = 3;

        if (rjm.result == ResultCode.SUCCESS) {
            startNewGame(rjm.gameType, rjm.level, rjm.visibility, rjm.size, rjm.title, rjm.slot, 3, rjm.hidden, rjm.isPrivate, rjm.ranked, rjm.locked, rjm.hasBonus, rjm.bonusCount, now);
        } else if (!rejoining)
            setState(5);

        for (UiListener oo: (Set<UiListener>) uiListeners) {
            ((MainActivity) oo).showAlertOnUi(rjm.result, rjm.detail);
        }
    }

    /**
     * Drops an exact repeat of the previous update id, then sends the label and times to clan
     * listeners.
     */
    public final synchronized void onTimeUpdate(FriendChatMessagePacket pru) {
        if (pru.updateId == lastUpdateId)
            return;
        lastUpdateId = pru.updateId;

        for (ChatListener oo: (Set<ChatListener>) clanListeners) {
            oo.onChatMessage(pru.label, pru.elapsed, pru.remaining);
        }
    }

    /**
     * Dedupes against the session's deadlineMillis, so a new session accepts any first id. Under
     * stateLock, each body whose lives value equals the slot takes the new name; lives holds the
     * wins field written by applyFrameUpdate. A slot of −1 or below renames nobody, but room
     * listeners are still told.
     */
    public final synchronized void onPlayerUpdate(GameChatMessagePacket partym) {
        final GameSession session = getCurrentGame();

        if (partym.updateId == session.deadlineMillis)
            return;
        session.deadlineMillis = partym.updateId;

        synchronized(session.stateLock) {
            for (Entity playerRecord: session.bodies) {
                if (playerRecord.lives == partym.slot && partym.slot != -1 && partym.slot > -1)
                    playerRecord.label = partym.name;
            }
        }

        for (RoomListener oo: (Set<RoomListener>) gameEventListeners) {
            oo.onMemberAdded(partym.roomId, partym.slot, partym.name, partym.tag);
        }
    }
}
