/*
 * Encodes a lobby-creation request and parses incoming event bodies whose layout is chosen by the
 * `kind` value fixed at construction. encodeLobbyCreate writes a header carrying the id, then
 * fields in a fixed order, into the caller's stream and returns the stream's bytes, or null if a
 * write throws. parse and parseBody both switch on kind. Each case they handle builds a fresh
 * stream over p.data, reads that kind's layout and returns true, or logs and returns false if
 * reading throws, as when the body is too short. Kinds listed at the top of parse return false
 * without reading, and kinds with no case go to the Packet base methods.
 */
package app.net.protocol;

import logging.Logs;
import arena.ArenaMode;
import com.google.android.gms.internal.ads.D2_2;
import game.model.Difficulty;
import game.model.GameMode;
import game.model.PresenceStatus;
import game.model.Size;
import game.model.Strings;
import game.model.Upgrade;
import game.model.Visibility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashSet;
import java.util.logging.Level;

public final class GameEventPacket extends Packet
{
	/**
	 * The fields after the header appear in the same order and widths that kind 10 of parse reads:
	 * a boolean, five bytes with the gamemode ordinal as the fifth, one more byte, two strings, a
	 * float, a short and a boolean.
	 */
	static public byte[] encodeLobbyCreate( final ExtendedDataOutputStream o, int id,
			final String name, boolean isPrivate, int d2, int tl, String tc, final GameMode m, 
			final Size sz, final Difficulty df, final gamemode.GameMode kind, short timeLimit, boolean ui)
		{
			try
			{
				writeHeaderWithInt(o, PacketType.GROUP_LOBBY_CREATE_REQUEST, id);
				o.writeBoolean(isPrivate);
				// writeByte keeps only the low 8 bits, and the reader treats them as signed. An
				// ordinal of 130 comes back as -126, which kind 10's range check turns into
				// INVALID.
				o.writeByte(d2);
				o.writeByte(tl);
				o.writeByte(m.ordinal());
				o.writeByte(sz.ordinal());
				o.writeByte(kind.ordinal());
				o.writeByte(df.ordinal());
				// writeUTF throws if a string encodes to more than 65535 bytes; the catch below
				// then returns null.
				o.writeUTF(name);
				o.writeUTF(tc);
				o.writeFloat(14);
				o.writeShort(timeLimit);
				o.writeBoolean(ui);
			}
			catch(Exception e)
			{
				Logs.logDetailed("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
				// A null result means the write failed, so callers must check for it before
				// sending.
				return(null);
			}
			
			// The result is everything accumulated in o.bytes, including the header written above.
			return(o.bytes.toByteArray());
		}
	/**
	 * kind selects the body layout used by parse and parseBody, and cannot change after
	 * construction.
	 */
	public GameEventPacket(final PacketType type, final int kind)
	{
		super(type);
		this.kind = kind;
	}
	public GameEventPacket()
	{
		// Pairs this packet type with kind 17, the only layout parseBody decodes itself.
		super(PacketType.PLAYER_SESSION_STATS_UPDATE_INTERNAL);
		this.kind = 17;
	}
	public final int kind;
	
	/**
	 * Kind 17 layout: int, mode byte, boolean, visibility byte, string, long, twelve ints, six
	 * longs, three doubles, two ints, two longs, two ints, four booleans, then a short count
	 * followed by that many short codes.
	 */
	@Override
	public boolean parseBody(final RawPacket p)
	{
		switch(this.kind)
		{
			case 17:
			{
				try
				{
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					HashSet<Upgrade> hs = new HashSet<Upgrade>();
					
					i.readInt();
					
					byte b1 = i.readByte();
					// This index has no range check, so a negative or too-large byte throws and
					// the catch makes parseBody return false.
					GameMode tgm = GameMode.MODES[b1];
					i.readBoolean();
					// Same as the mode byte: an out-of-range visibility index ends parsing with
					// false.
					Visibility tv = Visibility.VISIBILITIES[i.readByte()];
					i.readUTF();
					long tcc = i.readLong();
					
					i.readInt();
					i.readInt();
					i.readInt();
					i.readInt();
					i.readInt();
					i.readInt();
					i.readInt();
					
					i.readInt();
					i.readInt();
					
					i.readInt();
					i.readInt();
					i.readInt();
					
					tcc = i.readLong();
					i.readLong();
					i.readLong();
					i.readLong();
					i.readLong();
					i.readLong();
					i.readDouble();
					i.readDouble();
					i.readDouble();
					
					i.readInt();
					i.readInt();
					
					i.readLong();
					i.readLong();
					
					i.readInt();
					i.readInt();
					
					i.readBoolean();
					i.readBoolean();
					i.readBoolean();
					i.readBoolean();
					
					// The count is signed, so a negative value makes the loop run zero times.
					short s = i.readShort();
					
					for(int k = 0; k < s; ++k)
					{
						// Each entry is a two-byte code looked up in Upgrade.BY_CODE.
						hs.add((Upgrade) Upgrade.BY_CODE.get(i.readShort()));
					}
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			default:
				// Kinds other than 17 use the base class parsing.
				return(super.parseBody(p));
		}
	}
	
	/**
	 * Most cases copy p.timestamp before reading the body. Kind 22 does not set it.
	 */
	@Override
   public boolean parse(final RawPacket p, final long timeReceived)
	{
		switch(this.kind)
		{
			// These kinds are rejected without reading any bytes.
			case 3:
			case 5:
			case 7:
			case 9:
			case 8:
			case 15:
			case 16:
			case 17:
			case 23:
			case 24:
			case 28:
				return(false);
			// Kind 0 has no body to read; only the timestamp is taken.
			case 0:
			{
				this.timestamp = p.timestamp;
				
				return(true);
			}
			// Kind 1 layout: a short, then a byte.
			case 1:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readShort();
					i.readByte();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			case 2:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					byte b = i.readByte();
					
					// Rather than failing, a negative byte or one at or past MODES.length is
					// replaced by index 0, so the lookup below cannot throw.
					if(b < 0 || b >= ArenaMode.MODES.length)
					{
						b = 0;
					}
					
					ArenaMode x = ArenaMode.MODES[b];
					
					i.readBoolean();
					i.readBoolean();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 14 layout: an int, then a gamemode byte. An out-of-range byte maps to the
			// INVALID sentinel instead of throwing.
			case 14:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readInt();
					
					byte b = i.readByte();
					gamemode.GameMode t;
					
					if(b < 0 || b >= gamemode.GameMode.TYPES.length)
					{
						t = gamemode.GameMode.INVALID;
					}
					else
					{
						t = gamemode.GameMode.TYPES[b];
					}
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}	
			}
			// Kind 4 layout: a short, a byte and a boolean.
			case 4:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readShort();
					i.readByte();
					i.readBoolean();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 13, like kind 0, carries no body fields.
			case 13:
			{
				try
				{
					this.timestamp = p.timestamp;
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 12 layout: a short, a byte, then a gamemode byte range-checked as in kind 14.
			case 12:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readShort();
					i.readByte();
					
					byte b = i.readByte();
					gamemode.GameMode t;
					
					if(b < 0 || b >= gamemode.GameMode.TYPES.length)
					{
						t = gamemode.GameMode.INVALID;
					}
					else
					{
						t = gamemode.GameMode.TYPES[b];
					}
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}	
			}
			// Kind 26 has the same short-then-byte layout as kind 1.
			case 26:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readShort();
					i.readByte();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}	
			}

			// Kind 10 reads the field sequence that encodeLobbyCreate writes after its header.
			case 10:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readBoolean();
					i.readByte();
					i.readByte();
					i.readByte();
					i.readByte();
					
					byte b = i.readByte();
					gamemode.GameMode t;
					
					if(b < 0 || b >= gamemode.GameMode.TYPES.length)
					{
						t = gamemode.GameMode.INVALID;
					}
					else
					{
						t = gamemode.GameMode.TYPES[b];
					}
					
					i.readByte();
					i.readUTF();
					i.readUTF();
					i.readFloat();
					i.readShort();
					i.readBoolean();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 11 holds two strings, each a two-byte length followed by modified UTF-8 bytes.
			case 11:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readUTF();
					i.readUTF();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 27 layout: an int, then a boolean.
			case 27:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					i.readInt();
					i.readBoolean();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 21 is a single byte.
			case 21:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					i.readByte();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 25 only takes the timestamp; no fields are read.
			case 25:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
			}
			// Kind 22 neither sets the timestamp nor range-checks its byte. A negative or
			// too-large presence index throws, and parse returns false.
			case 22:
			{
				try
				{
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					PresenceStatus s = PresenceStatus.all[i.readByte()];
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}
				
			}
			// Kinds without a case here use the base class parsing.
			default:
				return(super.parse(p, timeReceived));
		}
	}
	
	@Override
	public String toString()
	{
		// Only kind 7 replaces the base class text.
		switch(this.kind)
		{
			case 7:
			{
				int zero = Strings.ZERO;
				return new String(new char[0]);
			}
			default:
				return super.toString();
		}
	}
}
