/*
 * Tracks one play session: start, latest end, reason for that end and accumulated inactivity.
 * setSessionEnd moves the end forward, and when activity is flagged it adds any gap of over a
 * minute since the last activity to the inactivity total. The first constructor registers itself
 * with its player; the second rebuilds a session from stored values without registering.
 */
package de.zalmeren.bukkit.datagatherer.obj;

public class DGPlayerSession extends DGObject
{
	DGPlayer player;
	long start;
	long end;
	long lastActivity;
	long inactivity;
	String reason;

	public DGPlayerSession(DGPlayer player, long start)
	{
		this.player = player;
		this.start = start;
		this.lastActivity = System.currentTimeMillis();
		this.inactivity = 0;
		fireChangeEvent();
		player.setCurrentSession(this);
	}

	public DGPlayerSession(DGPlayer player, long start, long end, String reason)
	{
		this.player = player;
		this.start = start;
		this.end = end;
		this.reason = reason;
	}

	public void setSessionEnd(long end, String reason)
	{
		setSessionEnd(end, reason, true);
	}

	public void setSessionEnd(long end, String reason, boolean activity)
	{
		this.end = end;
		this.reason = reason;
		if (activity)
		{
			// gaps of more than a minute between activities count as inactivity
			if (end - 60000 > lastActivity)
			{
				// The whole gap counts, not just the part over a minute: lastActivity 100000 and
				// end 200000 add 100000, while end 150000 adds nothing.
				long currentInactivity = end - lastActivity;
				inactivity += currentInactivity;
			}
			this.lastActivity = end;

		}
		fireChangeEvent();
	}

	/**
	 * @return the player
	 */
	public DGPlayer getPlayer()
	{
		return player;
	}

	/**
	 * @return the start
	 */
	public long getStart()
	{
		return start;
	}

	/**
	 * @return the end
	 */
	public long getEnd()
	{
		return end;
	}

	/**
	 * @return the reason
	 */
	public String getReason()
	{
		return reason;
	}

	/**
	 * @return the inactivity
	 */
	public long getInactivity()
	{
		return inactivity;
	}
}
