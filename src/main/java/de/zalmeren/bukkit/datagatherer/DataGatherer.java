/*
 * Main plugin class: on enable it reads or creates the properties file, connects to an SQLite or
 * MySQL store, registers event listeners and starts background threads. Those threads periodically
 * copy memory, server, world, player and plugin data into the shared static DGServer and DGSystem
 * objects. Tracked objects get this class as their change listener, so onChange routes each
 * changed object to the matching DataSource add method. Intervals are configured in seconds, read
 * as milliseconds, and a value of zero turns a task off. On disable, the current session of each
 * online player is closed.
 */
package de.zalmeren.bukkit.datagatherer;

import de.zalmeren.bukkit.datagatherer.database.ConnectionManager;
import de.zalmeren.bukkit.datagatherer.database.DataSource;
import de.zalmeren.bukkit.datagatherer.database.MysqlConnectionManager;
import de.zalmeren.bukkit.datagatherer.database.MysqlDataSource;
import de.zalmeren.bukkit.datagatherer.database.SqliteConnectionManager;
import de.zalmeren.bukkit.datagatherer.database.SqliteDataSource;
import de.zalmeren.bukkit.datagatherer.listener.DataGathererBlockListener;
import de.zalmeren.bukkit.datagatherer.listener.DataGathererEntityListener;
import de.zalmeren.bukkit.datagatherer.listener.DataGathererPlayerListener;
import de.zalmeren.bukkit.datagatherer.listener.DataGathererWorldListener;
import de.zalmeren.bukkit.datagatherer.obj.DGObject;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayer;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayerSession;
import de.zalmeren.bukkit.datagatherer.obj.DGPlugin;
import de.zalmeren.bukkit.datagatherer.obj.DGServer;
import de.zalmeren.bukkit.datagatherer.obj.DGSystem;
import de.zalmeren.bukkit.datagatherer.obj.DGWorld;
import de.zalmeren.bukkit.griefcraft.Updater;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event.Priority;
import org.bukkit.event.Event.Type;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DataGatherer extends JavaPlugin implements ChangeListener {

	/**
	 * Set to the running instance as the first step of onEnable.
	 */
	public static DataGatherer me;
	public static final Logger log = Logger.getLogger("Minecraft");
	public static final String database_file_name = "datagatherer.db";
	public static final String properties_file_name = "datagatherer.properties";
	/**
	 * Shared root of the tracked worlds, players and plugins, created lazily by requestDGServer
	 * and read by the background threads and onDisable. It stays null when enable stopped before
	 * requestDGServer ran.
	 */
	public static DGServer server;
	/**
	 * Latest memory and CPU sample, created lazily by requestDGSystem; it stays null until the
	 * first memory update, which is what logSystem checks for.
	 */
	public static DGSystem system;
	/**
	 * Loaded in onEnable. Every interval getter reads it on each call, so it must be loaded before
	 * any getter or thread runs.
	 */
	public Properties properties;
	/**
	 * Keys for intervals given in seconds; a missing key counts as 10, and 0 disables that task.
	 */
	public static String PROPERTIES_PLAYERUPDATEINTERVAL = "playerUpdateInterval";
	public static String PROPERTIES_PLUGINUPDATEINTERVAL = "pluginUpdateInterval";
	public static String PROPERTIES_SERVERUPDATEINTERVAL = "serverUpdateInterval";
	public static String PROPERTIES_MEMORYUPDATEINTERVAL = "memoryUpdateInterval";
	public static String PROPERTIES_MEMORYWRITEINTERVAL = "memoryWriteInterval";

	/**
	 * Keys for the store: the type picks sqlite (the default) or mysql, and the other four keys
	 * are read only for mysql.
	 */
	public static String PROPERTIES_DATABASETYPE = "databasetype";
	public static String PROPERTIES_DATABASE_HOST = "host";
	public static String PROPERTIES_DATABASE_DATABASE = "database";
	public static String PROPERTIES_DATABASE_USER = "user";
	public static String PROPERTIES_DATABASE_PASS = "password";

	@Override
	public void onDisable() {
		// Ends the current session of every online player, with reason "DISABLE", so their time is
		// recorded up to shutdown. When enable stopped before the server object was made, no session
		// was started.
		Player ps[] = DataGatherer.server != null ? getServer().getOnlinePlayers() : new Player[0];
		for (Player p : ps) {
			DGPlayer dgp;
			try {
				dgp = DataGatherer.server.requestPlayer(p);
			} catch (IllegalStateException e) {
				// Every lookup of this player failed (logged), so no session of it was started.
				continue;
			}
			dgp.getCurrentSession().setSessionEnd(System.currentTimeMillis(), "DISABLE", true);
		}

		PluginDescriptionFile pdfFile = this.getDescription();
		log("version " + pdfFile.getVersion() + " is disabled!");
	}

	@Override
	public void onEnable() {
		me = this;
		// The update check and update run before anything else; any exception is printed and
		// enable carries on.
		Updater updater = new Updater();
		try {
			updater.check();
			updater.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		File properties_file = new File(getDataFolder(), properties_file_name);
		// On first run the data folder and a properties file with commented defaults are created,
		// so the load below has a file to read. The mysql keys are commented out in that template,
		// so a fresh install uses sqlite.
		if (!properties_file.exists()) {
			if (!getDataFolder().exists()) {
				getDataFolder().mkdirs();
			}
			try {
				properties_file.createNewFile();
			} catch (IOException ex) {
				log.log(Level.SEVERE, "Could not create new database file", ex);
			}
			String newdata = "#DataGatherer Property file\n\n#Valid values for databasetype are mysql, sqlite (Default: sqlite)\n#databasetype=mysql\n\n#Only needed for databasetype mysql\n#host=\n#database=\n#user=\n#password=\n\n#Interval for memory output to log in seconds (0 means deactivated)\nmemoryWriteInterval=10\n\n#Interval to update the specific objects in seconds (0 means deactivated)\nplayerUpdateInterval=10\npluginUpdateInterval=10\nserverUpdateInterval=10\nmemoryUpdateInterval=10\n";
			try {
				OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(properties_file));
				os.write(newdata);
				os.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A read failure disables the plugin and returns, since every later step depends on the
		// properties.
		try {
			BufferedInputStream stream = new BufferedInputStream(new FileInputStream(properties_file));
			properties = new Properties();
			properties.load(stream);
			stream.close();
		} catch (IOException e) {
			log.log(Level.SEVERE, "Could not read " + properties_file_name + ". Disabling DataGatherer", e);
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}

		// Any value other than sqlite or mysql leaves conn null, which the check below turns into
		// a disable; for example, databasetype=postgres ends enable there.
		String type = properties.getProperty(PROPERTIES_DATABASETYPE, "sqlite");
		Connection conn = null;
		if (type.equals("sqlite")) {
			File database = new File(getDataFolder(), database_file_name);
			if (!database.exists()) {
				if (!getDataFolder().exists()) {
					getDataFolder().mkdirs();
				}
				try {
					database.createNewFile();
				} catch (IOException ex) {
					log.log(Level.SEVERE, "Could not create new database file. Disabling DataGatherer", ex);
					// disable plugin
					this.getServer().getPluginManager().disablePlugin(this);
					return;
				}
			}

			// connect
			ConnectionManager cm = SqliteConnectionManager.getInstance();
			conn = ((SqliteConnectionManager) cm).initialize(getDataFolder());
			// Called only for its effect; the returned instance is discarded and later access goes
			// through DataSource.getInstance().
			SqliteDataSource.getInstance();
		} else if (type.equals("mysql")) {
			// Each of the four mysql settings must be present, and the first missing one is logged
			// by name and disables the plugin. Only null is rejected, so an empty value such as
			// host= passes these checks.
			String host = properties.getProperty(PROPERTIES_DATABASE_HOST);
			if (host == null) {
				log.log(Level.SEVERE, "Property 'host' not set for Database. Disabling DataGatherer");
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			String database = properties.getProperty(PROPERTIES_DATABASE_DATABASE);
			if (database == null) {
				log.log(Level.SEVERE, "Property 'database' not set for Database. Disabling DataGatherer");
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			String user = properties.getProperty(PROPERTIES_DATABASE_USER);
			if (user == null) {
				log.log(Level.SEVERE, "Property 'user' not set for Database. Disabling DataGatherer");
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			String password = properties.getProperty(PROPERTIES_DATABASE_PASS);
			if (password == null) {
				log.log(Level.SEVERE, "Property 'password' not set for Database. Disabling DataGatherer");
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			// connect
			ConnectionManager cm = MysqlConnectionManager.getInstance();
			conn = ((MysqlConnectionManager) cm).initialize(host, database, user, password);
			MysqlDataSource.getInstance();
		}

		if (conn == null) {
			log.log(Level.SEVERE, "Could not establish SQL connection. Disabling DataGatherer");
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// Reached only once a connection exists, and before any listener or thread can write
		// through DataSource.
		DataSource.getInstance().initialize();

		DataGathererBlockListener blockListener = new DataGathererBlockListener(this);
		DataGathererPlayerListener playerListener = new DataGathererPlayerListener(this);
		DataGathererEntityListener entityListener = new DataGathererEntityListener(this);
		DataGathererWorldListener worldListener = new DataGathererWorldListener(this);
		PluginManager pm = getServer().getPluginManager();
		// Block, entity and player events are listened to only when player updates are on. With
		// playerUpdateInterval=0 none of them are registered, while WORLD_SAVED below is
		// registered in every case.
		if (getPlayerUpdateInterval() != 0) {
			pm.registerEvent(Type.BLOCK_BREAK, blockListener, Priority.Monitor, this);
			pm.registerEvent(Type.BLOCK_PLACE, blockListener, Priority.Monitor, this);
			pm.registerEvent(Type.BLOCK_IGNITE, blockListener, Priority.Monitor, this);
			pm.registerEvent(Type.ENTITY_DEATH, entityListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_CHAT, playerListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_JOIN, playerListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_LOGIN, playerListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_QUIT, playerListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_KICK, playerListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_RESPAWN, playerListener, Priority.Monitor, this);
			pm.registerEvent(Type.PLAYER_TELEPORT, playerListener, Priority.Monitor, this);
		}
		pm.registerEvent(Type.WORLD_SAVED, worldListener, Priority.Monitor, this);

		// Creates the shared server object before any thread starts, so the threads and onDisable
		// find it set.
		requestDGServer();
		// Every stored plugin is first saved as disabled. updatePlugins later visits only the
		// plugins that are still loaded, so a plugin that was removed keeps the disabled flag.
		if (getPluginUpdateInterval() != 0) {
			for (DGPlugin plugin : DataSource.getInstance().getPlugins()) {
				// mark all stored plugins as disabled
				plugin.setEnabled(false);
				DataSource.getInstance().addPlugin(plugin);
			}
			// Adds two plugin passes on their own schedule, independent of the main loop's plugin
			// interval.
			new DataGathererPluginThread(this).start();
		}

		// The loop thread starts if any of the five intervals is non-zero; with all five set to 0,
		// no periodic work runs.
		if ((getPlayerUpdateInterval() != 0) || (getPluginUpdateInterval() != 0) || (getServerUpdateInterval() != 0) || (getMemoryUpdateInterval() != 0) || (getMemoryLogInterval() != 0)) {
			DataGathererThread t = new DataGathererThread(this);
			t.start();
		}

		PluginDescriptionFile pdfFile = this.getDescription();
		log("version " + pdfFile.getVersion() + " is enabled!");

	}

	public static void log(String message) {
		DataGatherer.log(Level.INFO, message, null);
	}

	public static void log(Level level, String message) {
		DataGatherer.log(level, message, null);
	}

	/**
	 * Every message goes to the shared logger with the [DATAGATHERER] prefix; the two shorter
	 * overloads delegate here with no exception.
	 */
	public static void log(Level level, String message, Exception ex) {
		log.log(level, "[DATAGATHERER] " + message, ex);
	}

	/**
	 * Lazily creates the shared system object and registers this plugin as its listener, so its
	 * change events reach onChange and then DataSource.addSystem. It is called from the loop
	 * thread.
	 */
	public DGSystem requestDGSystem() {
		if (system == null) {
			system = new DGSystem();
			system.addChangeListener(this);
		}
		return system;
	}

	/**
	 * Ensures the object exists, copies the current Runtime figures into it, then fires a change
	 * event so onChange stores the sample.
	 */
	public void updateSystem() {
		requestDGSystem();
		Runtime rt = Runtime.getRuntime();
		system.setMaxMemory(rt.maxMemory());
		system.setFreeMemory(rt.freeMemory());
		system.setTotalMemory(rt.totalMemory());
		system.setAvailableProcessors(rt.availableProcessors());
		system.fireChangeEvent();
	}

	public void logSystem() {
		// No line until the memory update has taken a first sample.
		if (DataGatherer.system == null)
			return;
		// Percentages and used memory come from the DGSystem getters, which derive them from the
		// stored figures.
		log("Free: " + DataGatherer.system.getFreeMemory() + " (" + DataGatherer.system.getPercentFreeMemory() + "%) Used: " + DataGatherer.system.getUsedMemory() + " (" + DataGatherer.system.getPercentUsedMemory() + "%) Max: " + DataGatherer.system.getMaxMemory() + " Total: " + DataGatherer.system.getTotalMemory() + " CPUs: "
				+ DataGatherer.system.getAvailableProcessors());
	}

	/**
	 * Copies name, version, player limit and online count from the running server into the shared
	 * object; a null online list counts as 0 players.
	 */
	public void updateServer() {
		requestDGServer();
		DataGatherer.server.setName(getServer().getName());
		DataGatherer.server.setVersion(getServer().getVersion());
		DataGatherer.server.setMaxPlayer(getServer().getMaxPlayers());
		DataGatherer.server.setCurrentPlayer(getServer().getOnlinePlayers() != null ? getServer().getOnlinePlayers().length : 0);
	}

	/**
	 * A world that is already persistent and known to the server by name has its environment and
	 * name refreshed. Any other world gets this plugin as its listener, is added to the server,
	 * and fires a change event so onChange saves it.
	 */
	public void updateWorlds() {
		requestDGServer();
		List<World> worlds = getServer().getWorlds();
		if (worlds != null)
			for (int f = 0; f < worlds.size(); f++) {
				DGWorld world = DataGatherer.server.requestWorld(worlds.get(f));
				if (world.isPersistent() && DataGatherer.server.containsWorld(world.getName())) {
					World w = worlds.get(f);
					world.setEnvironment(w.getEnvironment().name());
					world.setName(w.getName());
				} else {
					world.addChangeListener(this);
					DataGatherer.server.addWorld(world);
					world.fireChangeEvent();
				}
			}
	}

	/**
	 * Runs on the loop thread. Each online player first has its current session end moved to now
	 * with reason ONLINE, so the recorded end trails actual online time by about one update
	 * interval.
	 */
	public void updatePlayers() {
		requestDGServer();
		Player players[] = getServer().getOnlinePlayers();
		if (players != null)
			for (int f = 0; f < players.length; f++) {
				DGPlayer player;
				try {
					player = DataGatherer.server.requestPlayer(players[f]);
				} catch (IllegalStateException e) {
					// The lookup failed (logged); the next pass looks the player up again.
					continue;
				}
				player.getCurrentSession().setSessionEnd(System.currentTimeMillis(), "ONLINE", false);
				// Known persistent players get their name, display name, position and IP
				// refreshed; other players get this plugin as their listener and are added to the
				// server.
				if (player.isPersistent() && DataGatherer.server.containsPlayer(players[f].getName())) {
					Player p = players[f];
					player.setName(p.getName());
					player.setDisplay(p.getDisplayName());
					player.setX(p.getLocation().getX());
					player.setY(p.getLocation().getY());
					player.setZ(p.getLocation().getZ());
					player.setIp(p.getAddress().getAddress().getHostAddress());
				} else {
					player.addChangeListener(this);
					DataGatherer.server.addPlayer(player);
				}
			}
	}

	/**
	 * Called from both the loop thread and DataGathererPluginThread. It follows the same pattern
	 * as updateWorlds, keyed by description name: known plugins get their description fields and
	 * enabled flag copied in, while new ones fire their change event before being added to the
	 * server.
	 */
	public void updatePlugins() {
		requestDGServer();
		Plugin plugins[] = getServer().getPluginManager().getPlugins();
		if (plugins != null)
			for (int f = 0; f < plugins.length; f++) {
				DGPlugin plugin = DataGatherer.server.requestPlugin(plugins[f]);
				if (plugin.isPersistent() && DataGatherer.server.containsPlugin(plugins[f].getDescription().getName())) {
					Plugin p = plugins[f];
					plugin.setName(p.getDescription().getName());
					plugin.setFullname(p.getDescription().getFullName());
					plugin.setVersion(p.getDescription().getVersion());
					plugin.setWebsite(p.getDescription().getWebsite());
					plugin.setDescription(p.getDescription().getDescription());
					plugin.setEnabled(p.isEnabled());
				} else {
					plugin.addChangeListener(this);
					plugin.fireChangeEvent();
					DataGatherer.server.addPlugin(plugin);
				}
			}
	}

	/**
	 * Dispatches on the runtime type to the DataSource add method for that type; objects of any
	 * other type are ignored.
	 */
	public void onChange(ChangeEvent event) {
		DGObject obj = event.getObject();
		if (obj instanceof DGSystem) {
			DataSource.getInstance().addSystem((DGSystem) obj);
		} else if (obj instanceof DGServer) {
			DataSource.getInstance().addServer((DGServer) obj);
		} else if (obj instanceof DGWorld) {
			DataSource.getInstance().addWorld((DGWorld) obj);
		} else if (obj instanceof DGPlayer) {
			DataSource.getInstance().addPlayer((DGPlayer) obj);
		} else if (obj instanceof DGPlugin) {
			DataSource.getInstance().addPlugin((DGPlugin) obj);
		} else if (obj instanceof DGPlayerSession) {
			DataSource.getInstance().addPlayerSession((DGPlayerSession) obj);
		}

	}

	/**
	 * Lazy creation like requestDGSystem; each update method calls this first so that server is
	 * set before it is dereferenced.
	 */
	public DGServer requestDGServer() {
		if (server == null) {
			server = new DGServer();
			server.addChangeListener(this);
		}
		return server;
	}

	/**
	 * Each interval getter turns the configured seconds into milliseconds: 10 gives 10000, and 0
	 * gives 0 (off). A missing key counts as 10, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public int getMemoryUpdateInterval() {
		String propValue = properties.getProperty(PROPERTIES_MEMORYUPDATEINTERVAL, "10");
		return Integer.parseInt(propValue) * 1000;
	}

	public int getServerUpdateInterval() {
		String propValue = properties.getProperty(PROPERTIES_SERVERUPDATEINTERVAL, "10");
		return Integer.parseInt(propValue) * 1000;
	}

	public int getPlayerUpdateInterval() {
		String propValue = properties.getProperty(PROPERTIES_PLAYERUPDATEINTERVAL, "10");
		return Integer.parseInt(propValue) * 1000;
	}

	public int getPluginUpdateInterval() {
		String propValue = properties.getProperty(PROPERTIES_PLUGINUPDATEINTERVAL, "10");
		return Integer.parseInt(propValue) * 1000;
	}

	public int getMemoryLogInterval() {
		String propValue = properties.getProperty(PROPERTIES_MEMORYWRITEINTERVAL, "10");
		return Integer.parseInt(propValue) * 1000;
	}
}
