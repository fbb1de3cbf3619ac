/*
 * Decodes room details: name, int code, a packed byte of state, lock, size and speed, then an
 * entry count followed by, for each entry, a name, a score and a packed flag byte. The four entry
 * lists must exist before parse is called.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;
import game.arena.ArenaSize;
import competition.CompetitionState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

public final class RoomInfoPacket extends Packet
{
	public String roomName;
	public int roomCode;
	public int sizeCode, speedCode;
	public int entryCount;
	public boolean locked;
	public CompetitionState mode;
	public ArrayList<String> names;
	public ArrayList<Integer> scores;
	public ArrayList<Boolean> flags;
	public ArrayList<ArenaSize> modes;
	
	public RoomInfoPacket(final PacketType type)
	{
		super(type);
	}
	
	@Override
	public boolean parse(final RawPacket p, final long timeReceived)
	{
		try
		{
			final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
			
			this.roomName = i.readUTF();
			this.roomCode = i.readInt();
			// packed byte: bits 0-2 state, bit 3 locked, bits 4-5 size code, bits 6-7 speed code
			byte c = i.readByte();
			// For c 0b10011010: state index 2, locked true, size code 1, speed code 2. Masking
			// before each shift keeps sign extension out of the result.
			byte m = (byte)(c & 0b111);
			this.locked = (byte)((c & 0b1000) >>> 3) == 1;
			this.sizeCode = (byte)((c & 0b110000) >>> 4);
			this.speedCode = (byte)((c & 0b11000000) >>> 6);
			this.mode = CompetitionState.INVALID;
			if(m >= 0 && m < CompetitionState.STATES.length)
			{
				this.mode = CompetitionState.STATES[m];
			}
			// The count is read signed, so a byte above 127 yields no entries.
			this.entryCount = i.readByte();
			
			scores.clear();
			names.clear();
				
			for(int j = 0; j < this.entryCount; ++j)
			{
				names.add(i.readUTF());
				scores.add(i.readInt());

				byte f = i.readByte();
					
				flags.add((byte)(f & 1) == 1);
					
				// Bit 0 of f is the flag and bits 1-2 are the size index; an index outside SIZES
				// leaves TWO_V_TWO.
				byte mi = (byte)((f & 0b110) >>> 1);
					
				ArenaSize im = ArenaSize.TWO_V_TWO;
				if(mi >= 0 && mi < ArenaSize.SIZES.length)
				{
					im = ArenaSize.SIZES[mi];
				}
					
				modes.add(im);
			}
			
			return(true);
		}
		catch(Exception e)
		{
			D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
			return(false);
		}
	}

}
