/*
 * Decodes a lobby snapshot: an int code, a packed config byte, and a count-prefixed list of player
 * slots. parse clears players and refills it, so the list must already exist; otherwise the
 * exception is caught and parse returns false.
 */
package app.net.protocol;

import arena.ArenaMode;
import arena.ArenaState;
import arena.ArenaSlot;
import com.google.android.gms.internal.ads.D2_2;
import game.model.Size;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.logging.Level;

public final class LobbyPacket extends Packet
{
	public int code;
	public boolean friendly;
	public ArenaState mode;
	public ArrayList<ArenaSlot> players;
	
	public LobbyPacket(PacketType type)
	{
		super(type);
	}
	
	@Override
	public boolean parse(final RawPacket p, final long timeReceived)
	{
		try
		{
			final DataInputStream i = new ExtendedDataInputStream(new ByteArrayInputStream(p.data));
			
			this.code = i.readInt();
			// bit 0: friendly flag, bits 1-7: setting index
			byte cfg = i.readByte();
			this.friendly = (byte)(cfg & 1) == 1;
			// Masking before the shift keeps mc in 0..127. For example, cfg 0b00000101 gives
			// friendly true and mc 2.
			byte mc = (byte)((cfg & 0b11111110) >>> 1);
			if(mc < 0 || mc >= ArenaState.values().length)
			{
				mc = 0;
			}
			this.mode = ArenaState.values()[mc];
			// The player count is signed, so a byte above 127 reads as negative and no slots are
			// read.
			byte pl = i.readByte();
			
			this.players.clear();
			for(int k = 0; k < pl; ++k)
			{
				ArenaSlot aps = new ArenaSlot();
								
				aps.name = i.readUTF();
				aps.score = i.readInt();
				byte b = i.readByte();
				// Bits 4-5 hold the arena mode index and bit 6 the ready flag. For example, b
				// 0b01100000 gives mode index 2 and ready true.
				byte b1 = (byte)((b & 0b110000) >>> 4);
				aps.ready = (byte)((b & 0b1000000) >>> 6) == 1;	
				if(b1 < 0 || b1 >= ArenaMode.MODES.length)
				{
					b1 = 0;
				}
				aps.arenaMode = ArenaMode.MODES[b1];
				
				Size ccs = Size.TINY;

				switch(aps.arenaMode.ordinal())
				{
					case 1:
						ccs = Size.TINY;
						break;
					case 2:
						ccs = Size.TINY;
						break;
					default:
						break;
				}
				
				aps.arenaMode.ordinal();
				
				this.players.add(aps);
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
