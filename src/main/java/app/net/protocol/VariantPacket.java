/*
 * Encodes a request carrying one int per game listing, and decodes one of three body forms chosen
 * by mode. Mode 1 holds an int and a string. Mode 0 holds an unsigned count and up to 100 ints
 * stored in a new int array. Any other mode holds an unsigned count and ints appended to an
 * ArrayList that the caller has already placed in payload. Readers of payload must know the mode
 * to cast it correctly.
 */
package app.net.protocol;

import logging.Logs;
import com.google.android.gms.internal.ads.D2_2;
import game.model.GameListing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;

public final class VariantPacket extends Packet
{
	/**
	 * Writes the header, a one-byte count, then one int per listing, and returns null if any write
	 * throws. The count cannot exceed 255, so only the first 255 listings are written.
	 */
	static public byte[] encodeIntList(final ExtendedDataOutputStream o, int id, ArrayList<GameListing> games)
	{
		try
		{
			writeHeaderWithInt(o, PacketType.ACCOUNT_STATUS_REQUEST, id);

			final int n = Math.min(games.size(), 255);
			o.writeByte(n);
			for(int k = 0; k < n; ++k)
			{
				// Each listing contributes its players field as a four-byte int.
				o.writeInt(games.get(k).players);
			}
		}
		catch(Exception e)
		{
			Logs.logDetailed("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
			return null;
		}
		
		return o.bytes.toByteArray();
	}
	
	public int count;
	/**
	 * Holds a String in mode 1, an int[] in mode 0, and a caller-supplied ArrayList<Integer> for
	 * any other mode.
	 */
	public Serializable payload;
	public final int mode;
	
	public VariantPacket(final PacketType type, final int mode)
	{
		super(type);
		this.mode = mode;
	}
	public VariantPacket()
	{
		super(PacketType.SET_GS_ADDR);
		// The no-argument form fixes mode 1, the int-and-string layout.
		this.mode = 1;
	}
	
	@Override
	public boolean parse(final RawPacket p, final long timeReceived)
	{
		switch(this.mode)
		{
			case 1:
			{
				try
				{
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					this.count = i.readInt();
					// In mode 1, payload ends up holding the string that was read.
					this.payload = i.readUTF();
					
					return(true);
				}
				catch(Exception e)
				{
					D2_2.r(new StringBuilder("Exception occurred parsing "), this.type, Level.SEVERE, e);
					return(false);
				}	
			}
			case 0:
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					// unsigned count, capped at 100 entries
					this.count = i.readByte() & 0xFF;
					if(this.count < 0) this.count = 0;
					// A count byte of 0xC8 becomes 200 and is capped at 100, so any further ints
					// in the body stay unread.
					if(this.count > 100) this.count = 100;
					
					int[] tmp = new int[this.count];
					// payload is set before the loop, so on a short body it keeps the partly
					// filled array even though parse returns false.
					this.payload = tmp;
					
					for(int k = 0; k < this.count; ++k)
					{
						tmp[k] = i.readInt();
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
			{
				try
				{
					this.timestamp = p.timestamp;
					final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
					
					// This count is unsigned, from 0 to 255. If payload is not an ArrayList, the
					// cast throws and parse returns false.
					this.count = i.readByte() & 0xFF;
					final ArrayList<Integer> a = (ArrayList<Integer>)this.payload;
					
					// The same list is cleared and refilled on each parse; if the body is short,
					// it keeps the ints read before the failure.
					a.clear();
					for(int k = 0; k < this.count; ++k)
					{
						a.add(i.readInt());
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
	}
}
