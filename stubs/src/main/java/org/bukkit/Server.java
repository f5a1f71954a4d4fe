/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.WorldEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: loads every jar in plugins/ of its folder, enables it, and turns one console action
 * a line into what a server does (see the README for the actions).
 */
public class Server {

	private static final Logger log = Logger.getLogger("Minecraft");
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = new CopyOnWriteArrayList<World>();
	private final Map<String, Player> players = new ConcurrentHashMap<String, Player>();

	public Server(File folder) {
		this.folder = folder;
		// Each server in this stub begins with a single NORMAL world named world, whereas a real
		// server loads the worlds its configuration names.
		worlds.add(new World("world", World.Environment.NORMAL));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.command(line);
			} catch (Exception e) {
				log.log(Level.WARNING, "Skipped the line '" + line + "': " + e);
			}
		}
		server.stop();
	}

	/**
	 * Loads each plugin through its plugin.yml in a class loader of its own, then enables them all.
	 */
	public void start() {
		File plugins = new File(folder, "plugins");
		File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			try {
				PluginDescriptionFile description;
				try (JarFile file = new JarFile(jar); InputStream yml = file.getInputStream(file.getEntry("plugin.yml"))) {
					description = new PluginDescriptionFile(new Yaml().load(yml));
				}
				ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
				JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
				plugin.initialize(this, description, new File(plugins, description.getName()));
				pluginManager.addPlugin(plugin);
			} catch (Exception e) {
				log.log(Level.SEVERE, "Could not load " + jar, e);
			}
		}
		for (Plugin plugin : pluginManager.getPlugins())
			pluginManager.enablePlugin(plugin);
	}

	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins())
			pluginManager.disablePlugin(plugin);
	}

	/**
	 * Carries out one console action; a bad line throws IllegalArgumentException.
	 */
	public void command(String line) throws InterruptedException {
		String[] a = line.trim().split("\\s+", 3);
		switch (a[0] + "/" + a.length) {
		case "join/3" -> {
			if (players.containsKey(a[1]))
				throw new IllegalArgumentException(a[1] + " is online already");
			Player player = new Player(a[1], new InetSocketAddress(a[2], 0), worlds.get(0).getSpawnLocation());
			pluginManager.callEvent(new PlayerLoginEvent(player));
			players.put(a[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		case "chat/3" -> pluginManager.callEvent(new PlayerChatEvent(player(a[1])));
		case "break/2" -> pluginManager.callEvent(new BlockBreakEvent(player(a[1])));
		case "place/2" -> pluginManager.callEvent(new BlockPlaceEvent(player(a[1])));
		case "ignite/2" -> pluginManager.callEvent(new BlockIgniteEvent(player(a[1])));
		case "death/2" -> pluginManager.callEvent(new EntityDeathEvent(player(a[1])));
		case "respawn/2" -> {
			pluginManager.callEvent(new PlayerRespawnEvent(player(a[1])));
			player(a[1]).setLocation(worlds.get(0).getSpawnLocation());
		}
		case "teleport/3", "move/3" -> {
			Player player = player(a[1]);
			String[] xyz = a[2].split("\\s+");
			if (xyz.length != 3)
				throw new IllegalArgumentException("needs X Y Z");
			if (a[0].equals("teleport"))
				pluginManager.callEvent(new PlayerTeleportEvent(player));
			player.setLocation(new Location(worlds.get(0), Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])));
		}
		case "kick/2" -> {
			pluginManager.callEvent(new PlayerKickEvent(player(a[1])));
			players.remove(a[1]);
		}
		case "quit/2" -> {
			pluginManager.callEvent(new PlayerQuitEvent(player(a[1])));
			players.remove(a[1]);
		}
		case "world/3" -> worlds.add(new World(a[1], World.Environment.valueOf(a[2])));
		case "save/1" -> {
			for (World world : worlds)
				pluginManager.callEvent(new WorldEvent(Event.Type.WORLD_SAVED, world));
		}
		case "wait/2" -> Thread.sleep((long) (Double.parseDouble(a[1]) * 1000));
		default -> throw new IllegalArgumentException("unknown action");
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Fixed in this stub, unlike a real server, which reports its own implementation name.
	 */
	public String getName() {
		return "Bukkit stand-in";
	}

	public String getVersion() {
		return "0.0.1-stand-in";
	}

	/**
	 * Always 20 in this stub, whereas a real server returns the player limit set in its
	 * configuration.
	 */
	public int getMaxPlayers() {
		return 20;
	}

	public List<World> getWorlds() {
		return worlds;
	}
}
