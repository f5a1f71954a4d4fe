/*
 * Holds one player's statistics: name, display name, position, IP, eleven event counters and the
 * current play session. A record comes either from a dgplayer row, marked persistent, or from a
 * live Player, not yet persistent and with all counters at zero. Every setter that really changes
 * a value and every increase method first stamps the current session's end with the time and a
 * reason, then fires a change event for the registered listeners. Some calls pass activity false,
 * so they move the session end without touching its inactivity bookkeeping.
 */
package de.zalmeren.bukkit.datagatherer.obj;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DGPlayer extends DGObject
{
	private String name;
	private String display;
	private double x;
	private double y;
	private double z;
	private long death;
	private long blocksBroken;
	private long blocksPlaced;
	private long blocksIgnited;
	private long chatlines;
	private long logins;
	private long joins;
	private long quits;
	private long kicks;
	private long teleports;
	private long respawns;
	private String ip;
	/**
	 * Session stamped by every change; both constructors assign it, so the increase methods that
	 * skip the null check rely on it staying set.
	 */
	private DGPlayerSession currentSession;

	/**
	 * Reads columns by position in dgplayer order. An SQLException is passed on to the caller, so
	 * no player with partly read counters overwrites the stored row.
	 */
	public DGPlayer(ResultSet rs) throws SQLException
	{
		persistent = true;
		try
		{
			name = rs.getString(1);
			display = rs.getString(2);
			x = rs.getDouble(3);
			y = rs.getDouble(4);
			z = rs.getDouble(5);
			death = rs.getLong(6);
			blocksBroken = rs.getLong(7);
			blocksPlaced = rs.getLong(8);
			blocksIgnited = rs.getLong(9);
			chatlines = rs.getLong(10);
			logins = rs.getLong(11);
			joins = rs.getLong(12);
			quits = rs.getLong(13);
			kicks = rs.getLong(14);
			teleports = rs.getLong(15);
			respawns = rs.getLong(16);
			ip = rs.getString(17);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
		// The session's constructor already registers itself through setCurrentSession, which
		// finds no earlier session to close; this assignment then stores the same object again.
		currentSession = new DGPlayerSession(this, System.currentTimeMillis());
	}

	public DGPlayer(Player player)
	{
		persistent = false;
		name = player.getName();
		display = player.getDisplayName();
		Location loc = player.getLocation();
		x = loc.getX();
		y = loc.getY();
		z = loc.getZ();
		death = 0;
		blocksBroken = 0;
		blocksPlaced = 0;
		blocksIgnited = 0;
		chatlines = 0;
		logins = 0;
		joins = 0;
		quits = 0;
		kicks = 0;
		teleports = 0;
		respawns = 0;
		try
		{
			// getAddress can be null for a player without a known address; the resulting
			// NullPointerException is caught and ip stays null.
			ip = player.getAddress().getAddress().getHostAddress();
		}
		catch (NullPointerException e)
		{

		}
		currentSession = new DGPlayerSession(this, System.currentTimeMillis());
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		// Null-safe change test: null to "a" and "a" to null both fire, "a" to "a" does nothing,
		// so listeners only hear about real changes.
		if ((this.name == null && name != null) || (this.name != null && !this.name.equals(name)))
		{
			this.name = name;
			if (currentSession != null)
			{
				// Renames count as a change but not as activity, so lastActivity and the
				// inactivity total stay as they were.
				currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE", false);
			}
			fireChangeEvent();
		}
	}

	/**
	 * @param display
	 *            the display to set
	 */
	public void setDisplay(String display)
	{
		if ((this.display == null && display != null) || (this.display != null && !this.display.equals(display)))
		{
			this.display = display;
			if (currentSession != null)
			{
				currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE", false);
			}
			fireChangeEvent();
		}
	}

	/**
	 * @param x
	 *            the x to set
	 */
	public void setX(double x)
	{
		// Exact double comparison: any movement at all, even a tiny fraction of a block, counts as
		// a change and as activity.
		if (this.x != x)
		{
			this.x = x;
			if (currentSession != null)
			{
				currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
			}
			fireChangeEvent();
		}
	}

	/**
	 * @param y
	 *            the y to set
	 */
	public void setY(double y)
	{
		if (this.y != y)
		{
			this.y = y;
			if (currentSession != null)
			{
				currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
			}
			fireChangeEvent();
		}
	}

	/**
	 * @param z
	 *            the z to set
	 */
	public void setZ(double z)
	{
		if (this.z != z)
		{
			this.z = z;
			if (currentSession != null)
			{
				currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
			}
			fireChangeEvent();
		}
	}

	public void setCurrentSession(DGPlayerSession dgPlayerSession)
	{
		if (currentSession != null)
		{
			// The replaced session is closed with reason unkown, spelled as it stands, and without
			// counting as activity; a null argument leaves the player with no session.
			currentSession.setSessionEnd(System.currentTimeMillis(), "unkown", false);
		}
		currentSession = dgPlayerSession;
	}

	public void setIp(String ip)
	{
		if ((this.ip == null && ip != null) || (this.ip != null && !this.ip.equals(ip)))
		{
			this.ip = ip;
			if (currentSession != null)
			{
				currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE", false);
			}
			fireChangeEvent();
		}
	}

	public void increaseDeath()
	{
		death++;
		// No null check here, unlike login and join; this relies on the session set in the
		// constructor, and death does not count as activity.
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE", false);
		fireChangeEvent();
	}

	public void increaseBlocksBroken()
	{
		blocksBroken++;
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
		fireChangeEvent();
	}

	public void increaseBlocksPlaced()
	{
		blocksPlaced++;
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
		fireChangeEvent();
	}

	public void increaseBlocksIgnited()
	{
		blocksIgnited++;
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
		fireChangeEvent();
	}

	public void increaseChat()
	{
		chatlines++;
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
		fireChangeEvent();
	}

	public void increaseLogin()
	{
		logins++;
		if (currentSession != null)
		{
			// Reason LOGIN with activity on, so the gap since the last action may be added to the
			// session's inactivity.
			currentSession.setSessionEnd(System.currentTimeMillis(), "LOGIN");
		}
		fireChangeEvent();
	}

	public void increaseJoin()
	{
		joins++;
		if (currentSession != null)
		{
			currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
		}
		fireChangeEvent();
	}

	public void increaseQuit()
	{
		quits++;
		// Quit leaves the session end at this moment with reason QUIT, until a later stamp
		// overwrites both.
		currentSession.setSessionEnd(System.currentTimeMillis(), "QUIT");
		fireChangeEvent();
	}

	public void increaseKick()
	{
		kicks++;
		currentSession.setSessionEnd(System.currentTimeMillis(), "KICK");
		fireChangeEvent();
	}

	public void increaseTeleport()
	{
		teleports++;
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE");
		fireChangeEvent();
	}

	public void increaseRespawn()
	{
		respawns++;
		// Respawn, like death, moves the session end without counting as activity.
		currentSession.setSessionEnd(System.currentTimeMillis(), "ONLINE", false);
		fireChangeEvent();
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the display
	 */
	public String getDisplay()
	{
		return display;
	}

	/**
	 * @return the x
	 */
	public double getX()
	{
		return x;
	}

	/**
	 * @return the y
	 */
	public double getY()
	{
		return y;
	}

	/**
	 * @return the z
	 */
	public double getZ()
	{
		return z;
	}

	/**
	 * @return the death
	 */
	public long getDeath()
	{
		return death;
	}

	/**
	 * @return the blocksBroken
	 */
	public long getBlocksBroken()
	{
		return blocksBroken;
	}

	/**
	 * @return the blocksPlaced
	 */
	public long getBlocksPlaced()
	{
		return blocksPlaced;
	}

	/**
	 * @return the blocksIgnited
	 */
	public long getBlocksIgnited()
	{
		return blocksIgnited;
	}

	/**
	 * @return the chatlines
	 */
	public long getChatlines()
	{
		return chatlines;
	}

	/**
	 * @return the logins
	 */
	public long getLogins()
	{
		return logins;
	}

	/**
	 * @return the joins
	 */
	public long getJoins()
	{
		return joins;
	}

	/**
	 * @return the quits
	 */
	public long getQuits()
	{
		return quits;
	}

	/**
	 * @return the kicks
	 */
	public long getKicks()
	{
		return kicks;
	}

	/**
	 * @return the teleports
	 */
	public long getTeleports()
	{
		return teleports;
	}

	/**
	 * @return the respawns
	 */
	public long getRespawns()
	{
		return respawns;
	}

	/**
	 * @return the currentSession
	 */
	public DGPlayerSession getCurrentSession()
	{
		return currentSession;
	}

	/**
	 * @return the ip
	 */
	public String getIp()
	{
		return ip;
	}
}
