/*
 * Decodes a count byte followed by that many 8-byte records (int, byte, byte, short) into four
 * parallel arrays that share one index.
 */
package app.net.protocol;

import com.google.android.gms.internal.ads.D2_2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.logging.Level;

public final class ParallelArrayPacket extends Packet
{
	public ParallelArrayPacket(final PacketType type)
	{
		super(type);
	}
	
	public int count;
	public int[] values;
	public byte[] kinds;
	public byte[] levels;
	public short[] weights;
	
	@Override
	public boolean parse(final RawPacket p, final long timeReceived)
	{
		try
		{
			final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
			
			// readByte is signed, so 0xC8 arrives as -56 and is clamped to 0 entries, not 200. The
			// upper clamp keeps at most 100.
			this.count = i.readByte();
			
			if(this.count > 100) this.count = 100;
			if(this.count < 0) this.count = 0;
			
			// All four arrays are reallocated on every parse, so their lengths always equal count.
			this.values = new int[this.count];
			this.kinds = new byte[this.count];
			this.levels = new byte[this.count];
			this.weights = new short[this.count];
			
			for(int k = 0; k < this.count; ++k)
			{
				this.values[k] = i.readInt();
				this.kinds[k] = i.readByte();
				this.levels[k] = i.readByte();
				this.weights[k] = i.readShort();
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
