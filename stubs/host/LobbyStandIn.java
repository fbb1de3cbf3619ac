// Stand-in for the lobby half of the game's UDP game server (GameStandIn holds the connection and
// the games): the group lobby's rooms (create, join by name, leave, member list by the aliases the
// members sent, room list of the kind asked, start into the room's own game), chat passed on to the
// clients it is for (game 8, public or room 25, private 36, friend 46, each with its own message
// id), challenges (76 to the connected target, 77 answers), and the arena, team arena and clan war
// lists and queues (a queued player goes into the arena's timed game, a queued team into a timed
// team game of its size; a war is named after the maker's clan).
package host;

import app.billing.AccountApi;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.ResultCode;
import arena.ArenaMode;
import arena.ArenaState;
import game.arena.ArenaSize;
import game.model.ChallengeAction;
import game.model.ChallengeResult;
import game.model.GameLoop;
import game.model.GameMode;
import game.model.Size;
import lobby.LoginResult;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class LobbyStandIn {
    /** Rooms by name, and the clan wars clients made (clan, size, scope, state, maker's account). */
    static final LinkedHashMap<String, Room> rooms = new LinkedHashMap<>();
    static final ArrayList<Object[]> clanWars = new ArrayList<>();
    /** GameClient drops a chat line whose id it saw last, so each line gets its own. */
    static final AtomicLong messageIds = new AtomicLong(System.currentTimeMillis());
    static int nextRoomId = 1;

    /** A group-lobby room: what GROUP_LOBBY_CREATE_REQUEST asked for, and its members. */
    static final class Room {
        int id;
        String name;
        boolean hidden;
        int capacity;
        int kind;
        GameMode mode;
        Size size;
        short duration;
        final ArrayList<GameStandIn.Client> members = new ArrayList<>();
    }

    static void handle(PacketType type, GameStandIn.Client c, DataInputStream in) throws IOException {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        switch (type) {
            case KEEP_ALIVE:
                // In a game the snapshots keep the client's watchdog; elsewhere this answer does.
                if (c.room != null)
                    members(c.room);
                else if (c.game == null)
                    GameStandIn.send(roomList(c.listKind), c.endpoint);
                break;
            case GROUP_LOBBY_LIST_REQUEST:
                // The page asked for (start, count), then the kind of room the tab lists.
                in.readShort();
                in.readByte();
                c.listKind = in.readByte();
                GameStandIn.send(roomList(c.listKind), c.endpoint);
                break;
            case GROUP_LOBBY_CREATE_REQUEST: {
                Room room = new Room();
                room.hidden = in.readBoolean();
                room.capacity = in.readByte();
                in.readByte();
                room.mode = GameMode.MODES[in.readByte()];
                room.size = Size.SIZES[in.readByte()];
                room.kind = in.readByte();
                in.readByte();
                room.name = in.readUTF().trim();
                String alias = in.readUTF();
                in.readFloat();
                room.duration = in.readShort();
                LoginResult result = room.name.isEmpty() || room.name.length() > 16 ? LoginResult.NAME_INVALID
                        : rooms.containsKey(room.name.toLowerCase()) ? LoginResult.NAME_TAKEN : LoginResult.SUCCESS;
                Packet.writeHeader(out, PacketType.GROUP_LOBBY_CREATE_RESULT);
                out.writeInt(result.ordinal());
                if (result == LoginResult.SUCCESS) {
                    room.id = nextRoomId++;
                    out.writeInt(room.id);
                    rooms.put(room.name.toLowerCase(), room);
                    System.err.println("[game stand-in] room " + room.name + " made");
                }
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                if (result == LoginResult.SUCCESS)
                    join(c, room, alias);
                break;
            }
            case GROUP_LOBBY_JOIN_REQUEST: {
                Room room = rooms.get(in.readUTF().trim().toLowerCase());
                String alias = in.readUTF();
                ResultCode result = room == null ? ResultCode.GAME_NOT_FOUND : room.members.size() >= Math.max(2, room.capacity) ? ResultCode.FULL : ResultCode.SUCCESS;
                Packet.writeHeader(out, PacketType.GROUP_LOBBY_JOIN_RESULT);
                out.writeInt(result.ordinal());
                if (result == ResultCode.SUCCESS) {
                    out.writeByte(room.kind);
                    out.writeByte(room.mode.ordinal());
                    out.writeByte(room.size.ordinal());
                    out.writeInt(room.id);
                    out.writeInt(room.members.size() + 1);
                    out.writeInt(room.capacity);
                    out.writeUTF(room.name);
                    out.writeBoolean(room.hidden);
                    out.writeInt(0);
                }
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                if (result == ResultCode.SUCCESS)
                    join(c, room, alias);
                break;
            }
            case GROUP_LOBBY_LEAVE:
                leaveRoom(c);
                Packet.writeHeader(out, PacketType.GROUP_LOBBY_LEAVE);
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                break;
            case GROUP_LOBBY_START: {
                Room room = c.room;
                if (room == null)
                    break;
                rooms.remove(room.name.toLowerCase());
                // The room's own game, of its mode, size and length.
                game.model.Config game = GameStandIn.newGame(room.name, room.mode, room.size, room.duration);
                GameStandIn.games.put("room " + room.id, game);
                for (GameStandIn.Client m : room.members) {
                    m.room = null;
                    GameStandIn.enterAndTell(m, game);
                }
                break;
            }
            case GAME_CHAT_MESSAGE: {
                String name = in.readUTF();
                String text = in.readUTF();
                if (text.trim().isEmpty())
                    break;
                // The header int stays for this type: it and the slot name the sender's player.
                Packet.writeHeaderWithInt(out, PacketType.GAME_CHAT_MESSAGE, 0);
                out.writeUTF(name);
                out.writeUTF(text);
                out.writeInt(c.account);
                out.writeBoolean(false);
                out.writeLong(messageIds.incrementAndGet());
                for (GameStandIn.Client to : GameStandIn.clients.values())
                    if (to == c || c.game != null && to.game == c.game)
                        GameStandIn.send(out.bytes.toByteArray(), to.endpoint);
                break;
            }
            case PUBLIC_CHAT_MESSAGE: {
                in.readUTF();
                String text = in.readUTF();
                if (text.trim().isEmpty())
                    break;
                Packet.writeHeader(out, PacketType.PUBLIC_CHAT_MESSAGE);
                out.writeUTF(nameOf(c));
                out.writeUTF(text);
                // No rank: -1, as the client sends it (GameClient.sendPublicChat).
                out.writeInt(-1);
                out.writeLong(messageIds.incrementAndGet());
                // A room's line goes to its members, a lobby line to everyone in the lobby.
                for (GameStandIn.Client to : GameStandIn.clients.values())
                    if (to == c || (c.room != null ? to.room == c.room : to.room == null && to.game == null))
                        GameStandIn.send(out.bytes.toByteArray(), to.endpoint);
                break;
            }
            case PRIVATE_CHAT_MESSAGE: {
                in.readInt();
                int recipient = in.readInt();
                in.readUTF();
                String text = in.readUTF();
                Packet.writeHeader(out, PacketType.PRIVATE_CHAT_MESSAGE);
                out.writeInt(c.account);
                out.writeInt(recipient);
                out.writeUTF(nameOf(c));
                out.writeUTF(text);
                out.writeLong(messageIds.incrementAndGet());
                // The sender sees its own line too: the chat panel shows only what comes back.
                toBoth(out.bytes.toByteArray(), c, recipient);
                break;
            }
            case FRIEND_CHAT_MESAGE: {
                in.readInt();
                int recipient = in.readInt();
                String text = in.readUTF();
                Packet.writeHeader(out, PacketType.FRIEND_CHAT_MESAGE);
                out.writeInt(c.account);
                out.writeInt(recipient);
                out.writeUTF(text);
                out.writeLong(messageIds.incrementAndGet());
                // The sender sees its own line too: FriendChatFragment shows it only when it comes back.
                toBoth(out.bytes.toByteArray(), c, recipient);
                break;
            }
            case CHALLENGE_MESSAGE: {
                ChallengeAction action = ChallengeAction.all[in.readByte()];
                int target = in.readInt();
                GameStandIn.Client to = null;
                for (GameStandIn.Client t : GameStandIn.clients.values())
                    if (t != c && t.account == target && target != -1)
                        to = t;
                if (to == null) {
                    GameStandIn.send(challengeResult(ChallengeResult.NOT_FOUND, ""), c.endpoint);
                } else if (action == ChallengeAction.CHALLENGE) {
                    Packet.writeHeader(out, PacketType.CHALLENGE_MESSAGE);
                    out.writeByte(action.ordinal());
                    out.writeInt(-1);
                    out.writeInt(c.account);
                    out.writeUTF(c.name);
                    out.writeBoolean(false);
                    GameStandIn.send(out.bytes.toByteArray(), to.endpoint);
                    GameStandIn.send(challengeResult(ChallengeResult.SENT, to.name), c.endpoint);
                } else if (action == ChallengeAction.DECLINE) {
                    GameStandIn.send(challengeResult(ChallengeResult.DECLINED, c.name), to.endpoint);
                } else if (action == ChallengeAction.ACCEPT) {
                    // Both go into the challenger's mode's game.
                    GameStandIn.enterAndTell(to, GameStandIn.gameOf(to.mode, GameLoop.sizeForMode(to.mode), GameLoop.timeLimitForMode(to.mode)));
                    GameStandIn.enterAndTell(c, to.game);
                }
                break;
            }
            case ARENA_LIST_REQUEST: {
                // The arenas of the modes the client offers, and where the client stands: INVALID
                // until it queued, COMPETEING while its arena's match runs, DONE after.
                ArenaState state = c.game != null && c.game.arena && c.game.timer > 0 ? ArenaState.COMPETEING : c.queued ? ArenaState.DONE : ArenaState.INVALID;
                Packet.writeHeader(out, PacketType.ARENA_LIST_RESULT);
                out.writeInt(GameStandIn.clients.size());
                out.writeByte(state.ordinal() << 1);
                out.writeByte(ArenaMode.MODES.length - 1);
                for (int i = 1; i < ArenaMode.MODES.length; i++) {
                    out.writeUTF(ARENA_WORDS[i] + " arena");
                    out.writeInt(0);
                    out.writeByte(i << 4);
                }
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                break;
            }
            case TEAM_ARENA_LIST_REQUEST: {
                Packet.writeHeader(out, PacketType.TEAM_ARENA_LIST_RESULT);
                out.writeUTF("Team arena");
                out.writeInt(0);
                out.writeByte(0);
                out.writeByte(ArenaSize.SIZES.length);
                for (int i = 0; i < ArenaSize.SIZES.length; i++) {
                    out.writeUTF(TEAM_WORDS[i]);
                    out.writeInt(0);
                    out.writeByte(i << 1);
                }
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                break;
            }
            case ARENA_QUEUE_REQUEST:
            case TEAM_ARENA_QUEUE_REQUEST: {
                // The arena mode's game, or a team game of the queued team's size.
                game.model.Config game = type == PacketType.ARENA_QUEUE_REQUEST ? arenaGame(ArenaMode.MODES[in.readByte()]) : teamArenaGame(teamSizeOf(c, in.readInt()));
                c.queued |= type == PacketType.ARENA_QUEUE_REQUEST;
                GameStandIn.send(arenaStatus(ArenaState.COMPETEING), c.endpoint);
                GameStandIn.enterAndTell(c, game);
                break;
            }
            case ARENA_LEAVE_QUEUE_REQEUST:
            case TEAM_ARENA_LEAVE_QUEUE_REQEUST:
                GameStandIn.send(arenaStatus(ArenaState.INVALID), c.endpoint);
                break;
            case CLAN_WAR_CONTROL: {
                int action = in.readByte();
                int scope = in.readByte();
                int size = in.readByte();
                // The war carries the player's clan, its size and scope, the state the control
                // asked (its action), and who made it.
                clanWars.add(new Object[] {clanOf(c), size, scope, action, c.account});
                Packet.writeHeader(out, PacketType.CLAN_WAR_CONTROL);
                out.writeByte(action);
                out.writeByte(scope);
                out.writeByte(size);
                out.writeInt(clanWars.size());
                out.writeBoolean(false);
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                break;
            }
            case CLAN_WAR_LIST_REQUEST: {
                // The war the player made, or -1 (none: its Create stays enabled).
                int own = -1;
                for (int i = 0; i < clanWars.size(); i++)
                    if ((Integer) clanWars.get(i)[4] == c.account)
                        own = i + 1;
                Packet.writeHeader(out, PacketType.CLAN_WAR_LIST_RESULT);
                out.writeInt(own);
                out.writeByte(clanWars.size());
                for (int i = 0; i < clanWars.size(); i++) {
                    Object[] war = clanWars.get(i);
                    out.writeUTF((String) war[0]);
                    out.writeInt(i + 1);
                    out.writeByte(1);
                    out.writeByte((Integer) war[1] << 3 | (Integer) war[3] & 7);
                    out.writeByte((Integer) war[2]);
                }
                GameStandIn.send(out.bytes.toByteArray(), c.endpoint);
                break;
            }
            default:
                break;
        }
    }

    /** A chat line's sender: in a room the alias it gave the room, else the name it connected with. */
    static String nameOf(GameStandIn.Client c) {
        return c.room != null ? c.alias : c.name;
    }

    /** A private or friend line goes to its sender and to the addressed account. */
    static void toBoth(byte[] line, GameStandIn.Client c, int recipient) {
        for (GameStandIn.Client to : GameStandIn.clients.values())
            if (to == c || to.account == recipient)
                GameStandIn.send(line, to.endpoint);
    }

    /** c joins the room under the alias it sent. */
    static void join(GameStandIn.Client c, Room room, String alias) {
        leaveRoom(c);
        GameStandIn.leaveGame(c);
        c.room = room;
        c.alias = alias;
        room.members.add(c);
        members(room);
    }

    static void leaveRoom(GameStandIn.Client c) {
        Room room = c.room;
        if (room == null)
            return;
        c.room = null;
        // The room stays listed, to be joined again, until it is started.
        room.members.remove(c);
        members(room);
    }

    /** GROUP_LOBBY_UPDATE, the member list, to every member (sent again with each keep-alive). */
    static void members(Room room) {
        try {
            ExtendedDataOutputStream out = new ExtendedDataOutputStream();
            Packet.writeHeader(out, PacketType.GROUP_LOBBY_UPDATE);
            // No countdown: a positive time shows "Starting in ...".
            out.writeFloat(0.0F);
            out.writeByte(room.members.size());
            for (GameStandIn.Client m : room.members) {
                out.writeUTF(m.alias);
                out.writeInt(m.account);
            }
            for (GameStandIn.Client m : room.members)
                GameStandIn.send(out.bytes.toByteArray(), m.endpoint);
        } catch (IOException e) {
            System.err.println("[game stand-in] " + e);
        }
    }

    /** GROUP_LOBBY_LIST_RESULT: the rooms clients made of this kind (not the hidden ones). */
    static byte[] roomList(int kind) throws IOException {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Packet.writeHeader(out, PacketType.GROUP_LOBBY_LIST_RESULT);
        ArrayList<Room> shown = new ArrayList<>();
        for (Room room : rooms.values())
            if (!room.hidden && room.kind == kind)
                shown.add(room);
        out.writeByte(shown.size());
        for (Room room : shown) {
            out.writeInt(room.id);
            out.writeByte(room.members.size());
            out.writeByte(room.capacity);
            out.writeByte(room.mode.ordinal());
            out.writeByte(room.size.ordinal());
            out.writeUTF(room.name);
        }
        return out.bytes.toByteArray();
    }

    /** The client's words for the arena modes (oneVsOne, mode_ffa) and team sizes (two_vs_two, three_vs_three), by ordinal. */
    static final String[] ARENA_WORDS = {"", "1 vs 1", "Free for All"}, TEAM_WORDS = {"2 vs 2", "3 vs 3"};

    /** The arena's game, made when first asked: timed, and its players learn their rank at its end. */
    static game.model.Config arenaGame(ArenaMode mode) {
        game.model.Config game = GameStandIn.games.get("arena " + mode);
        if (game == null) {
            Size size = mode == ArenaMode.ONE_V_ONE ? Size.TINY : Size.SMALL;
            game = GameStandIn.newGame(ARENA_WORDS[mode.ordinal()] + " arena", GameMode.FFA_TIME, size, GameLoop.timeLimitForMode(GameMode.FFA_TIME));
            game.arena = true;
            GameStandIn.games.put("arena " + mode, game);
        }
        return game;
    }

    /** The team arena's game of this size, made when first asked: a timed team game of its places. */
    static game.model.Config teamArenaGame(ArenaSize size) {
        game.model.Config game = GameStandIn.games.get("team arena " + size);
        if (game == null) {
            game = GameStandIn.newGame(TEAM_WORDS[size.ordinal()] + " team arena", GameMode.TEAMS_TIME, Size.TINY, 2 * (size.ordinal() + 2), GameLoop.timeLimitForMode(GameMode.TEAMS_TIME));
            game.teamArena = true;
            GameStandIn.games.put("team arena " + size, game);
        }
        return game;
    }

    /**
     * The web service's answer to this request for c's account (the server reloads an account
     * from there, GameClient.refreshAccount).
     */
    static JSONObject web(String request, GameStandIn.Client c) throws Exception {
        HttpURLConnection web = (HttpURLConnection) new URL("https://" + AccountApi.webHost(null) + "/api/account/" + request).openConnection();
        web.setConnectTimeout(2000);
        web.setReadTimeout(2000);
        web.setDoOutput(true);
        web.getOutputStream().write(("AccountID=" + c.account).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(web.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The size of the team c queued, as the web service's team list gives it; 2 vs 2 when it names none. */
    static ArenaSize teamSizeOf(GameStandIn.Client c, int team) {
        try {
            JSONArray teams = web("GetTeamList", c).getJSONArray("Teams");
            for (int i = 0; i < teams.length(); i++)
                if (teams.getJSONObject(i).getInt("TeamID") == team)
                    return ArenaSize.valueOf(teams.getJSONObject(i).getString("Size"));
        } catch (Exception e) {
            System.err.println("[game stand-in] no team list: " + e);
        }
        return ArenaSize.TWO_V_TWO;
    }

    /** The player's clan as the web service's clan info names it; the connection's alias when it names none. */
    static String clanOf(GameStandIn.Client c) {
        try {
            String clan = web("GetClanInfo", c).optString("ClanName");
            if (!clan.isEmpty())
                return clan;
        } catch (Exception e) {
            System.err.println("[game stand-in] no clan info: " + e);
        }
        return c.name;
    }

    static byte[] arenaStatus(ArenaState state) throws IOException {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Packet.writeHeader(out, PacketType.ARENA_STATUS);
        out.writeInt(0);
        out.writeByte(state.ordinal());
        out.writeByte(0);
        return out.bytes.toByteArray();
    }

    static byte[] challengeResult(ChallengeResult result, String name) throws IOException {
        ExtendedDataOutputStream out = new ExtendedDataOutputStream();
        Packet.writeHeader(out, PacketType.CHALLENGE_RESULT);
        out.writeByte(result.ordinal());
        out.writeUTF(name);
        return out.bytes.toByteArray();
    }
}
