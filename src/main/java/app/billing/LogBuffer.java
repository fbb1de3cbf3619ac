/*
 * Collects messages prefixed with the tag and ": " in a list, and drops the oldest entry whenever
 * an append brings the size to 100 or more.
 */
package app.billing;

import java.util.ArrayList;

public final class LogBuffer
{

	public final ArrayList entries;
	public boolean enabled;
	public int level;
	public String tag;
	public final int limit;
	
	public LogBuffer(int limit, String tag)
	{
		enabled = false;
        entries = new ArrayList();
        level = 1;
        this.limit = limit;
        this.tag = tag;
	}
	
	// Keeps only the most recent entries.
	public final void append(String msg)
	{
		entries.add(tag + ": " + msg);
        if(entries.size() >= 100)
        	entries.remove(0);
	}
	
}
