/*
 * Decodes a count-prefixed list of entries, each an int id, a state byte and a count byte, into
 * three lists. The lists must exist before parse, and they are cleared first so that index k in
 * each list describes the same entry.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;
import competition.CompetitionState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

public final class PlayerStatePacket extends Packet
{
	public ArrayList<Integer> ids;
	public ArrayList<CompetitionState> kinds;
	public ArrayList<Byte> counts;
	
	public PlayerStatePacket(final PacketType type)
	{
		super(type);
	}
	
	@Override
	public boolean parse(final RawPacket p, final long timeReceived)
	{
		try
		{
			final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
			
			// The count is signed, so a byte above 127 reads as negative and yields no entries.
			byte count = i.readByte();
			
			this.ids.clear();
			this.kinds.clear();
			this.counts.clear();
				
			for(int k = 0; k < count; ++k)
			{
				this.ids.add(i.readInt());
					
				byte m = i.readByte();
					
				// A state byte outside STATES falls back to INVALID instead of throwing.
				CompetitionState gp = CompetitionState.INVALID;
				
				if(m >= 0 && m < CompetitionState.STATES.length)
				{
					gp = CompetitionState.STATES[m];
				}
					
				this.kinds.add(gp);
					
				this.counts.add(i.readByte());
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
