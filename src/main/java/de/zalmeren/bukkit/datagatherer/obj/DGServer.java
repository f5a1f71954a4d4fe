/*
 * DGServer caches worlds, players and plugins in three maps keyed by name, and records the
 * server's name, version and player counts. Each request method returns a cached entry if there is
 * one. Otherwise it loads the object from the DataSource singleton, registers DataGatherer.me as a
 * change listener, and stores the object. Each map is created lazily by its check method, so every
 * getter and lookup works before anything has been added. Setters change a field only when the
 * value differs, and of these only setCurrentPlayer fires a change event.
 */
package de.zalmeren.bukkit.datagatherer.obj;

import de.zalmeren.bukkit.datagatherer.DataGatherer;
import de.zalmeren.bukkit.datagatherer.database.DataSource;

import java.util.HashMap;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class DGServer extends DGObject {
	HashMap<String, DGWorld> worlds;
	HashMap<String, DGPlayer> players;
	HashMap<String, DGPlugin> plugins;

	String name;
	int currentPlayer;
	int maxPlayer;
	String version;

	public void addWorld(DGWorld world) {
		checkWorldMap();
		// The first object stored under a name is kept, and a later object with the same name is
		// silently ignored.
		if (!worlds.containsKey(world.getName())) {
			worlds.put(world.getName(), world);
		}
	}

	public void addPlayer(DGPlayer player) {
		checkPlayersMap();
		if (!players.containsKey(player.getName())) {
			players.put(player.getName(), player);
		}
	}
	
	public void addPlugin(DGPlugin plugin) {
		checkPluginMap();
		if (!plugins.containsKey(plugin.getName())) {
			plugins.put(plugin.getName(), plugin);
		}
	}
	
	public HashMap<String, DGWorld> getWorlds() {
		checkWorldMap();
		return worlds;
	}

	public HashMap<String, DGPlayer> getPlayers() {
		checkPlayersMap();
		return players;
	}

	public DGPlayer requestPlayer(Player player) {
		checkPlayersMap();
		if (players.containsKey(player.getName())) {
			return players.get(player.getName());
		} else {
			// A newly loaded player needs listeners on both itself and its current session, so
			// changes at either level reach DataGatherer.me.
			DGPlayer pl = DataSource.getInstance().requestPlayer(player);
			pl.addChangeListener(DataGatherer.me);
			pl.getCurrentSession().addChangeListener(DataGatherer.me);
			addPlayer(pl);
			return pl;
		}
	}
	public DGWorld requestWorld(World world) {
		checkWorldMap();
		if (worlds.containsKey(world.getName())) {
			return worlds.get(world.getName());
		} else {
			DGWorld dgw = DataSource.getInstance().requestWorld(world);
			dgw.addChangeListener(DataGatherer.me);
			addWorld(dgw);
			return dgw;
		}

	}

	public boolean containsPlayer(String name) {
		checkPlayersMap();
		if (players.containsKey(name)) {
			return true;
		} else {
			return false;
		}
	}
	public boolean containsPlugin(String name) {
		checkPluginMap();
		if (plugins.containsKey(name)) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean containsWorld(String worldName) {
		checkWorldMap();
		if (worlds.containsKey(worldName)) {
			return true;
		} else {
			return false;
		}
	}

	private void checkPlayersMap() {
		if (players == null) {
			players = new HashMap<>();
		}
	}
	private void checkWorldMap() {
		if (worlds == null) {
			worlds = new HashMap<>();
		}
	}
	private void checkPluginMap() {
		if (plugins == null) {
			plugins = new HashMap<>();
		}
	}

	public HashMap<String, DGPlugin> getPlugins() {
		checkPluginMap();
		return plugins;
	}

	public void setPlugins(HashMap<String, DGPlugin> plugins) {
		// Passing null is tolerated, because getPlugins and the other plugin methods rebuild an
		// empty map.
		this.plugins = plugins;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The value is taken only when it differs, with null counting as equal to null; for
		// example, "a" to null is stored, but null to null is not.
		if ((this.name == null && name != null) || (this.name != null && !this.name.equals(name))) {
			this.name = name;
		}
	}

	public int getCurrentPlayer() {
		return currentPlayer;
	}

	public void setCurrentPlayer(int currentPlayer) {
		if (this.currentPlayer != currentPlayer) {
			this.currentPlayer = currentPlayer;
			fireChangeEvent();
		}
	}

	public int getMaxPlayer() {
		return maxPlayer;
	}

	public void setMaxPlayer(int maxPlayer) {
		if (this.maxPlayer != maxPlayer) {
			this.maxPlayer = maxPlayer;
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		if ((this.version == null && version != null) || (this.version != null && !this.version.equals(version))) {
			this.version = version;
		}
	}
	
	public DGPlugin requestPlugin(Plugin plugin) {
		checkPluginMap();
		// The cache is looked up by the plugin description's name.
		if (plugins.containsKey(plugin.getDescription().getName())) {
			return plugins.get(plugin.getDescription().getName());
		} else {
			DGPlugin pl = DataSource.getInstance().requestPlugin(plugin);
			pl.addChangeListener(DataGatherer.me);
			addPlugin(pl);
			return pl;
		}
	}

}
