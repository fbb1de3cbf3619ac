/*
 * Decodes a match summary in fixed order: int seed, string name, state byte, then two team bytes.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;
import competition.CompetitionState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

public final class MatchInfoPacket extends Packet
{
	public int seed;
	public byte teamA, teamB;
	public String name;
	public CompetitionState state;
	
	public MatchInfoPacket(PacketType t)
	{
		super(t);
	}
	
	@Override
	public boolean parse(final RawPacket p, final long timeReceived)
	{
		try
		{
			final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
			this.seed = i.readInt();
			this.name = i.readUTF();
			byte m = i.readByte();
			// Defaulting to INVALID means an out-of-range state byte does not throw, and parsing
			// goes on to the team bytes.
			this.state = CompetitionState.INVALID;
			if(m >= 0 && m < CompetitionState.STATES.length)
			{
				this.state = CompetitionState.STATES[m];
			}
			this.teamA = i.readByte();
			this.teamB = i.readByte();
			return true;
		}
		catch(Exception e)
		{
			D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
			return(false);
		}
	}
}
