/*
 * Base class for the protocol's message objects: each one carries the PacketType it was made for
 * plus a timestamp. create maps a type to a new, empty instance of the matching subclass, whose
 * parse override fills its fields from a RawPacket. Encoders start with writeHeader or
 * writeHeaderWithInt, which clear the stream's reusable buffer before writing the first byte, so
 * each encoded message begins at offset zero.
 */
package app.net.protocol;

import java.io.IOException;
import java.util.ArrayList;

import competition.CompetitionState;

public abstract class Packet {
    /**
     * Set to 0 here. Subclasses that copy RawPacket.timestamp in parse overwrite it; the others
     * leave it at 0.
     */
    public int timestamp;
    /**
     * This is fixed at construction; toString prints it, and create passes it to most subclasses.
     */
    public final PacketType type;

    public Packet(PacketType type) {
        this.timestamp = 0;
        this.type = type;
    }

    /**
     * Clears the reused buffer, then writes the type's enum ordinal as one byte. writeByte keeps
     * only the low 8 bits, so the wire code equals the ordinal only while the ordinal is below
     * 256, and reordering the PacketType constants changes every code.
     */
    public static void writeHeader(ExtendedDataOutputStream stream, PacketType type) throws IOException {
        stream.bytes.reset();
        stream.writeByte(type.ordinal());
    }

    /**
     * Starts like writeHeader, then adds a 4-byte big-endian int, so the body begins at offset 5;
     * for example, value 1 adds 00 00 00 01.
     */
    public static void writeHeaderWithInt(ExtendedDataOutputStream stream, PacketType type, int value) throws IOException {
        stream.bytes.reset();
        stream.writeByte(type.ordinal());
        stream.writeInt(value);
    }

    // Builds an empty packet for the given type; types without a packet class give null.
    public static Packet create(PacketType type) {
        // Each call returns a new object, so filling it does not affect other calls. Types not
        // matched here fall to default and yield null, so the caller must check the result before
        // calling parse.
        switch (type) {
            // Both this case and TEAM_ARENA_STATUS_REQUEST build a VariantPacket with a second
            // constructor argument (0 here, 2 there) and set count to 0; only the latter also gets
            // an empty payload list.
            case ACCOUNT_STATUS_REQUEST: {
                VariantPacket request = new VariantPacket(type, 0);
                request.count = 0;
                return request;
            }
            case ACCOUNT_STATUS_RESULT: {
                ParallelArrayPacket result = new ParallelArrayPacket(type);
                result.count = 0;
                return result;
            }
            // The class chosen for a type does not always share its name; for example,
            // INVALIDATE_CLIENT builds a ScoreResponse. This switch alone decides which parse
            // override handles a type.
            case INVALIDATE_CLIENT:
                return new ScoreResponse(type);
            case JOIN_RESULT:
                return new JoinResponse(type);
            case JOIN_REQUEST:
                return new ServerNameResponse(type);
            case CHALLENGE_RESULT:
                return new ServerNamePacket(type);
            // GameEventPacket serves many types, each with its own int argument. The values used
            // across this switch are all distinct, run from 0 to 28 and skip 17;
            // PLAYER_SESSION_STATS_UPDATE_INTERNAL instead uses the no-argument constructor.
            case GAME_CRASH_INTERNAL:
                return new GameEventPacket(type, 8);
            case KEEP_ALIVE:
                return new KeepAliveResponse(type);
            // These are only starting values: five-slot arrays, gameMode 32767, and level and
            // playerCount at 0.
            case TOP_SCORES: {
                ScoresPacket scoresPacket = new ScoresPacket(type);
                scoresPacket.playerSlots = new byte[5];
                scoresPacket.scores = new int[5];
                scoresPacket.gameMode = 32767;
                scoresPacket.level = 0;
                scoresPacket.playerCount = 0;
                return scoresPacket;
            }
            case CONTROL:
                return new ActorStatePacket(type);
            case STATS_RESPONSE:
                return new StatsResponse(type);
            // The four connect packet classes, like DisconnectPacket, GameDataPacket,
            // PlayerAccountUpdatePacket and GameUpdate, are built with no type argument, so the
            // switch's type is not handed to them.
            case CONNECT_REQUEST:
                return new ConnectRequestPacket();
            case CONNECT_REQUEST_2:
                return new ConnectAttemptPacket();
            case CONNECT_RESULT:
                return new ConnectResultPacket();
            case CONNECT_RESULT_2:
                return new ConnectStatusPacket();
            case GAME_CHAT_MESSAGE:
                return new GameChatMessagePacket(type);
            case CLIENT_PREFERENCES:
                return new NamedEntryPacket(type);
            case CLIENT_PREFERENCES_INTERNAL:
                return new GameEventPacket(type, 6);
            case SET_GS_ADDR:
                // Unlike the other two VariantPacket cases, SET_GS_ADDR uses the no-argument
                // constructor and does not touch count or payload.
                return new VariantPacket();
            case DISCONNECT:
                return new DisconnectPacket();
            case ENTER_GAME_REQUEST:
                return new EnterGameRequestPacket(type);
            case ENTER_GAME_RESULT:
                return new EnterGameResultPacket(type);
            case PLAYER_SESSION_STATS_UPDATE_INTERNAL:
                return new GameEventPacket();
            case FWD_TO_CLIENT_INTERNAL:
                return new GameEventPacket(type, 7);
            case GAME_DATA:
                return new GameDataPacket();
            case GET_PLAYER_STATS_INTERNAL:
                return new GameEventPacket(type, 9);
            case PLAYER_WS_ACCOUNT_UPDATE_INTERNAL:
                return new PlayerAccountUpdatePacket();
            case NODE_CONNECT_REQUEST_INTERNAL:
                return new GameEventPacket(type, 15);
            case NODE_RESET_REQUEST_INTERNAL:
                return new GameEventPacket(type, 16);
            case REMOVE_GAME_INTERNAL:
                return new GameEventPacket(type, 18);
            case SHUTDOWN_NODE_INTERNAL:
                return new GameEventPacket(type, 19);
            case TEAM_ARENA_RESULT_INTERNAL:
                return new GameEventPacket(type, 28);
            case TTL_REFRESH_RESPONSE_INTERNAL:
                return new GameEventPacket(type, 24);
            case TTL_REFRESH_REQUEST_INTERNAL:
                return new GameEventPacket(type, 23);
            case START_GAME_INTERNAL:
                return new GameEventPacket(type, 20);
            case GROUP_LOBBY_CREATE_RESULT:
                return new LoginResponse(type);
            case GROUP_LOBBY_CREATE_REQUEST:
                return new GameEventPacket(type, 10);
            case GROUP_LOBBY_JOIN_RESULT:
                return new GameInfoResponse(type);
            case GROUP_LOBBY_JOIN_REQUEST:
                return new GameEventPacket(type, 11);
            case GROUP_LOBBY_LEAVE:
                return new AckResponse(type);
            // The list-carrying results (this one, GROUP_LOBBY_UPDATE, ARENA_LIST_RESULT,
            // TEAM_ARENA_STATUS_RESULT, TEAM_ARENA_LIST_RESULT and CLAN_WAR_LIST_RESULT) each
            // receive new empty ArrayLists here.
            case GROUP_LOBBY_LIST_RESULT: {
                PlayerListResponse listResponse = new PlayerListResponse(type);
                listResponse.players = new ArrayList();
                return listResponse;
            }
            case GROUP_LOBBY_LIST_REQUEST:
                return new GameEventPacket(type, 12);
            case GROUP_LOBBY_UPDATE: {
                ServerInfoResponse infoResponse = new ServerInfoResponse(type);
                infoResponse.names = new ArrayList();
                infoResponse.scores = new ArrayList();
                return infoResponse;
            }
            case GROUP_LOBBY_START:
                return new GameEventPacket(type, 13);
            case PRIVATE_CHAT_MESSAGE:
                return new PrivateChatMessage(type);
            case PUBLIC_CHAT_MESSAGE:
                return new PublicChatMessage(type);
            case CHALLENGE_MESSAGE:
                return new ChallengePacket(type);
            case CLIENT_STATUS_CHANGE_REQUEST:
                return new GameEventPacket(type, 21);
            case CLIENT_STATUS_CHANGE_RESULT:
                return new GameEventPacket(type, 22);
            case ARENA_LIST_RESULT: {
                LobbyPacket lobbyPacket = new LobbyPacket(type);
                lobbyPacket.players = new ArrayList();
                return lobbyPacket;
            }
            case ARENA_LIST_REQUEST:
                return new GameEventPacket(type, 1);
            case ARENA_QUEUE_REQUEST:
                return new GameEventPacket(type, 2);
            case ARENA_LEAVE_QUEUE_REQEUST:
                return new GameEventPacket(type, 0);
            case ARENA_RESULT_INTERNAL:
                return new GameEventPacket(type, 3);
            case ARENA_STATUS:
                return new StatusPacket(type);
            case TEAM_ARENA_STATUS_REQUEST: {
                VariantPacket statusRequest = new VariantPacket(type, 2);
                statusRequest.payload = new ArrayList();
                statusRequest.count = 0;
                return statusRequest;
            }
            case TEAM_ARENA_STATUS_RESULT: {
                PlayerStatePacket statePacket = new PlayerStatePacket(type);
                statePacket.ids = new ArrayList();
                statePacket.kinds = new ArrayList();
                statePacket.counts = new ArrayList();
                return statePacket;
            }
            case TEAM_ARENA_LIST_REQUEST:
                return new GameEventPacket(type, 26);
            // Every field is set: an empty room name, CompetitionState.INVALID as mode, unlocked,
            // zero codes and entry count, and four empty lists.
            case TEAM_ARENA_LIST_RESULT: {
                RoomInfoPacket roomInfo = new RoomInfoPacket(type);
                roomInfo.roomCode = 0;
                roomInfo.roomName = "";
                roomInfo.mode = CompetitionState.INVALID;
                roomInfo.locked = false;
                roomInfo.sizeCode = 0;
                roomInfo.speedCode = 0;
                roomInfo.scores = new ArrayList();
                roomInfo.names = new ArrayList();
                roomInfo.modes = new ArrayList();
                roomInfo.flags = new ArrayList();
                roomInfo.entryCount = 0;
                return roomInfo;
            }
            case TEAM_ARENA_QUEUE_REQUEST:
                return new GameEventPacket(type, 27);
            case TEAM_ARENA_LEAVE_QUEUE_REQEUST:
                return new GameEventPacket(type, 25);
            case TEAM_ARENA_UPDATE:
                return new MatchInfoPacket(type);
            case CLAN_CHAT_MESSAGE:
                return new ClanChatMessagePacket(type);
            case CLAN_WAR_LIST_REQUEST:
                return new GameEventPacket(type, 4);
            case CLAN_WAR_CONTROL:
                return new ClanWarControlPacket(type);
            case CLAN_WAR_FORFEIT_INTERNAL:
                return new StubPacket(type);
            case CLAN_WAR_LIST_RESULT: {
                EntryListPacket entryList = new EntryListPacket(type);
                entryList.entries = new ArrayList();
                return entryList;
            }
            case CLAN_WAR_NOTIFICATION:
                return new AckPacket(type);
            case CLAN_WAR_UPDATE:
                return new GameStatePacket(type);
            case CLAN_WAR_RESULT_INTERNAL:
                return new GameEventPacket(type, 5);
            case SPECTATE_CHANGE:
                return new SpectateChange(type);
            case SPECTATE_GAME_REQUEST:
                return new SpectateGameRequest(type);
            case SERVER_SHUTDOWN_WARNING:
                return new ServerShutdownWarning(type);
            case FRIEND_CHAT_MESAGE:
                return new FriendChatMessagePacket(type);
            case GROUP_LOBBY_WARN:
                return new GameEventPacket(type, 14);
            case GAME_UPDATE:
                return new GameUpdate();
            default:
                return null;
        }
    }

    /**
     * The default throws for every packet; each receivable message class overrides it. The
     * overrides return true once all expected fields are read, or log the exception and return
     * false, leaving fields partly filled.
     */
    public boolean parse(RawPacket raw, long time) {
        throw new RuntimeException("Not Implemented");
    }

    /**
     * This throws like parse unless a subclass overrides it.
     */
    public boolean parseBody(RawPacket raw) {
        throw new RuntimeException("Not Implemented");
    }

    /**
     * Concatenating with an empty string turns a null type into the text null instead of throwing.
     */
    public String toString() {
        return "" + this.type;
    }
}
