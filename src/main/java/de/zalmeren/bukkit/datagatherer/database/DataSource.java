/*
 * Stores the plugin's gathered statistics in SQL tables, using connections from ConnectionManager.
 * A subclass constructor fills the shared tables map with one CREATE statement per name in
 * table_list and sets singleton. initialize then creates any table the database lacks, so it has
 * to run after that constructor. Players, worlds, plugins and sessions are written with REPLACE,
 * which overwrites the row with the same key, while server and system snapshots are inserted under
 * the current millisecond. The request methods load a stored object by name or build a fresh one,
 * and SQLExceptions are logged rather than thrown, except in getPlayer.
 */
package de.zalmeren.bukkit.datagatherer.database;

import de.zalmeren.bukkit.datagatherer.DataGatherer;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayer;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayerSession;
import de.zalmeren.bukkit.datagatherer.obj.DGPlugin;
import de.zalmeren.bukkit.datagatherer.obj.DGServer;
import de.zalmeren.bukkit.datagatherer.obj.DGSystem;
import de.zalmeren.bukkit.datagatherer.obj.DGWorld;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class DataSource {

	/**
	 * Shared by all subclasses and stays null until a subclass factory such as
	 * MysqlDataSource.getMysqlInstance assigns it, so getInstance here can return null.
	 */
	protected static DataSource singleton = null;

	/**
	 * Order in which initialize checks and creates tables; each name here must also be a key in
	 * tables.
	 */
	protected static String[] table_list = { "dgplayer", "dgserver", "dgworld", "dgplugin", "dgsystem", "dgplayersession" };

	/**
	 * Maps a table name to its CREATE statement; being static, it holds the statements of
	 * whichever subclass constructor ran last.
	 */
	protected static HashMap<String, String> tables = new HashMap<String, String>();

	/**
	 * Static methods are hidden, not overridden: a subclass's own getInstance runs only when
	 * called through that subclass's name, and this one never creates an instance.
	 */
	public static DataSource getInstance() {
		return singleton;
	}

	/**
	 * initializes the Tables
	 */
	public void initialize() {
		// A table is created when tableExists reports it missing, which includes the case where
		// the check itself failed; an existing table is left untouched, so later edits to a CREATE
		// statement do not reach databases that already have the table.
		for (final String table : table_list)
			if (!this.tableExists(table))
				this.createTable(table);
	}

	protected DataSource() {
	}

	/**
	 * checks if table with given name already exists
	 * 
	 * @param name of the table
	 * @return true if table exists
	 */
	protected boolean tableExists(final String name) {
		// Declared outside the try so the finally block can close it.
		ResultSet rs = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			final DatabaseMetaData dbm = conn.getMetaData();
			// The name goes in as the table-name pattern with no catalog, schema or type filter,
			// so a matching table anywhere the connection can see counts as existing.
			rs = dbm.getTables(null, null, name, null);
			if (rs.next())
				return true;
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Table Check Exception (" + name + ")", ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Table Check SQL Exception (on closing) (" + name + ")");
			}
		}
		// Reached both when no row matched and when the check threw, so initialize treats either
		// case as a missing table.
		return false;
	}

	/**
	 * creates table with given name
	 * 
	 * @param table name of the table
	 */
	protected void createTable(final String table) {
		// A name absent from tables yields null here, so a subclass has to register every entry of
		// table_list.
		final String sql = tables.get(table);

		Statement st = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			st = conn.createStatement();
			// A failing CREATE is logged and swallowed, so initialize still goes on to the next
			// table.
			st.executeUpdate(sql);
		} catch (final SQLException e) {
			DataGatherer.log(Level.SEVERE, "Create Table Exception (" + table + ")", e);
		} finally {
			try {
				if (st != null)
					st.close();
			} catch (final SQLException e) {
				DataGatherer.log(Level.SEVERE, "Could not create the table (on close) (" + table + ")", e);
			}
		}
	}

	/**
	 * add Player into table
	 * 
	 * @param player
	 */
	public void addPlayer(final DGPlayer player) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			// REPLACE keyed on the primary key name rewrites the whole row, so the counters sent
			// are the absolute totals held by the DGPlayer, not increments.
			ps = conn.prepareStatement("REPLACE INTO "
					+ "dgplayer (name, display, x, y, z, death, blocksBroken, blocksPlaced, blocksIgnited, chatlines, logins, joins, quits, kicks, teleports, respawns, ip ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ps.setString(1, player.getName());
			ps.setString(2, player.getDisplay());
			ps.setDouble(3, player.getX());
			ps.setDouble(4, player.getY());
			ps.setDouble(5, player.getZ());
			ps.setLong(6, player.getDeath());
			ps.setLong(7, player.getBlocksBroken());
			ps.setLong(8, player.getBlocksPlaced());
			ps.setLong(9, player.getBlocksIgnited());
			ps.setLong(10, player.getChatlines());
			ps.setLong(11, player.getLogins());
			ps.setLong(12, player.getJoins());
			ps.setLong(13, player.getQuits());
			ps.setLong(14, player.getKicks());
			ps.setLong(15, player.getTeleports());
			ps.setLong(16, player.getRespawns());
			ps.setString(17, player.getIp());
			ps.executeUpdate();
			// Reached only after executeUpdate succeeded; when the write throws, setPersistent is
			// never called.
			player.setPersistent();
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Player Insert Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Player Insert Exception (on close)", ex);
			}
		}
	}

	/**
	 * add World into table
	 * 
	 * @param world
	 */
	public void addWorld(final DGWorld world) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			// Keyed on name, so saving a world again overwrites its environment and spawn point.
			ps = conn.prepareStatement("REPLACE INTO dgworld (name, environment, spawnx, spawny, spawnz ) VALUES (?,?,?,?,?)");
			ps.setString(1, world.getName());
			ps.setString(2, world.getEnvironment());
			ps.setDouble(3, world.getSpawnX());
			ps.setDouble(4, world.getSpawnY());
			ps.setDouble(5, world.getSpawnZ());
			ps.executeUpdate();
			world.setPersistent();
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "World Insert Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "World Insert Exception (on close)", ex);
			}
		}
	}

	/**
	 * add Plugin into table
	 * 
	 * @param plugin
	 */
	public void addPlugin(final DGPlugin plugin) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			ps = conn.prepareStatement("REPLACE INTO dgplugin (name, fullname, version, website, description, author, enabled ) VALUES (?,?,?,?,?,?,?)");
			ps.setString(1, plugin.getName());
			ps.setString(2, plugin.getFullname());
			ps.setString(3, plugin.getVersion());
			// A plugin.yml without website, description or author is stored with empty text, as
			// the NOT NULL columns of MySQL refuse null.
			ps.setString(4, plugin.getWebsite() == null ? "" : plugin.getWebsite());
			ps.setString(5, plugin.getDescription() == null ? "" : plugin.getDescription());
			ps.setString(6, plugin.getAuthor() == null ? "" : plugin.getAuthor());
			ps.setBoolean(7, plugin.isEnabled());
			ps.executeUpdate();
			plugin.setPersistent();
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Plugin Insert Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Plugin Insert Exception (on close)", ex);
			}
		}
	}

	/**
	 * add System data
	 * 
	 * @param system
	 */
	public void addSystem(final DGSystem system) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			// A plain INSERT, so each call adds a new snapshot row instead of replacing one.
			ps = conn.prepareStatement("INSERT INTO dgsystem (timestamp, maxmemory, freememory, totalmemory, cpus ) VALUES (?,?,?,?,?)");
			// The row key is the time of the write, not a time held by the DGSystem; a second
			// snapshot in the same millisecond collides on the timestamp primary key, and that
			// SQLException is only logged.
			ps.setLong(1, System.currentTimeMillis());
			ps.setLong(2, system.getMaxMemory());
			ps.setLong(3, system.getFreeMemory());
			ps.setLong(4, system.getTotalMemory());
			ps.setInt(5, system.getAvailableProcessors());
			ps.executeUpdate();
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Plugin Insert Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Plugin Insert Exception (on close)", ex);
			}
		}
	}

	/**
	 * add Server data
	 * 
	 * @param server
	 */
	public void addServer(final DGServer server) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			ps = conn.prepareStatement("INSERT INTO dgserver (timestamp, name, currentPlayer, maxPlayer, version ) VALUES (?,?,?,?,?)");
			// Uses the same clock-based key as addSystem, so two server snapshots taken in one
			// millisecond collide and the second is only logged.
			ps.setLong(1, System.currentTimeMillis());
			ps.setString(2, server.getName());
			ps.setInt(3, server.getCurrentPlayer());
			ps.setInt(4, server.getMaxPlayer());
			ps.setString(5, server.getVersion());
			ps.executeUpdate();
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Plugin Insert Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Plugin Insert Exception (on close)", ex);
			}
		}
	}

	/**
	 * adds a player session entry
	 * 
	 * @param session the player session
	 */
	public void addPlayerSession(final DGPlayerSession session) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			// The key is playername plus start, so writing the same session again, for example
			// after its end changes, updates that one row.
			ps = conn.prepareStatement("REPLACE INTO dgplayersession (playername, start, end, reason, inactivity ) VALUES (?,?,?,?,?)");
			// getPlayer() must not return null here, because the resulting NullPointerException is
			// not caught by the SQLException handler.
			ps.setString(1, session.getPlayer().getName());
			ps.setLong(2, session.getStart());
			ps.setLong(3, session.getEnd());
			ps.setString(4, session.getReason());
			ps.setLong(5, session.getInactivity());
			ps.executeUpdate();
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "PlayerSession Insert Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "PlayerSession Insert Exception (on close)", ex);
			}
		}
	}

	/**
	 * request an Player
	 * 
	 * @param player
	 * @return the stored player or a new one
	 */
	public DGPlayer requestPlayer(final Player player) {
		// A failed lookup throws, so no fresh player with zeroed counters overwrites the stored row.
		DGPlayer pl = this.getPlayer(player.getName());
		// Null means the lookup ran and found no row, and only then is a fresh player built from
		// the live Bukkit player.
		if (pl == null) {
			DataGatherer.log(Level.INFO, "initializing Player (" + player.getName() + ")");
			pl = new DGPlayer(player);
		}
		return pl;
	}

	/**
	 * request a world
	 * 
	 * @param world
	 * @return the stored world or a new one
	 */
	public DGWorld requestWorld(final World world) {
		// getWorld returns null both for a missing row and for a failed query, so a database error
		// also yields a fresh DGWorld here.
		DGWorld dgw = this.getWorld(world.getName());
		if (dgw == null)
			dgw = new DGWorld(world);
		return dgw;
	}

	/**
	 * request a plugin
	 * 
	 * @param plugin
	 * @return the stored plugin or a new one
	 */
	public DGPlugin requestPlugin(final Plugin plugin) {
		// As with requestWorld, a failed getPlugin query also ends in a fresh DGPlugin.
		DGPlugin pl = this.getPlugin(plugin.getDescription().getName());
		if (pl == null)
			pl = new DGPlugin(plugin);
		return pl;
	}

	/**
	 * get a player
	 * 
	 * @param name
	 * @return a player or {@code null} if nothing is found
	 * @throws IllegalStateException if the lookup fails
	 */
	protected DGPlayer getPlayer(final String name) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			ps = conn.prepareStatement("SELECT * FROM dgplayer WHERE name = ?");
			ps.setString(1, name);
			final ResultSet rs = ps.executeQuery();
			// The DGPlayer is built while the result set is still open, because closing ps in
			// finally also closes rs.
			if (rs.next())
				return new DGPlayer(rs);
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Player Get Exception", ex);
			// Rethrown unchecked so that requestPlayer cannot mistake a failed query for an absent
			// player.
			throw new IllegalStateException("Player Get Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Player Get Exception (on close)", ex);
			}
		}
		// Reached only when the query succeeded and matched no row.
		return null;
	}

	/**
	 * gets a plugin
	 * 
	 * @param name
	 * @return a plugin or {@code null} if nothing is found
	 */
	public DGPlugin getPlugin(final String name) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			ps = conn.prepareStatement("SELECT * FROM dgplugin WHERE name = ?");
			ps.setString(1, name);
			final ResultSet rs = ps.executeQuery();
			if (rs.next())
				return new DGPlugin(rs);
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Plugin Get Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Plugin Get Exception (on close)", ex);
			}
		}
		return null;
	}

	/**
	 * gets all plugins from database
	 * 
	 * @return an array of all plugins
	 */
	public DGPlugin[] getPlugins() {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			ps = conn.prepareStatement("SELECT * FROM dgplugin");
			final ResultSet rs = ps.executeQuery();
			final ArrayList<DGPlugin> plugins = new ArrayList<DGPlugin>();
			// Each row becomes one DGPlugin, so no rows gives an empty array, while a failed query
			// falls through to the null at the end.
			while (rs.next())
				plugins.add(new DGPlugin(rs));
			return plugins.toArray(new DGPlugin[0]);
		} catch (final SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Plugin Get Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Plugin Get Exception (on close)", ex);
			}
		}
		return null;
	}

	/**
	 * get a world
	 * 
	 * @param name
	 * @return a world or {@code null} if nothing is found
	 */
	protected DGWorld getWorld(final String name) {
		PreparedStatement ps = null;
		try {
			final Connection conn = ConnectionManager.getConnection();
			ps = conn.prepareStatement("SELECT * FROM dgworld WHERE name = ?");
			ps.setString(1, name);
			final ResultSet rs = ps.executeQuery();
			if (rs.next())
				return new DGWorld(rs);
		} catch (final SQLException ex) {
			// Logged and turned into a null return, unlike getPlayer, which throws.
			DataGatherer.log(Level.SEVERE, "Plugin Get Exception", ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (final SQLException ex) {
				DataGatherer.log(Level.SEVERE, "Plugin Get Exception (on close)", ex);
			}
		}
		return null;
	}
}
