/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.WorldEvent;
import org.bukkit.event.world.WorldListener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the loaded plugins and, under each event type, the listeners registered for it.
 */
public class PluginManager {

	private final List<Plugin> plugins = new CopyOnWriteArrayList<Plugin>();
	private final Map<Event.Type, List<Listener>> listeners = new ConcurrentHashMap<Event.Type, List<Listener>>();

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(true);
	}

	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	/**
	 * The priority and plugin are ignored, so listeners run in the order they were registered,
	 * unlike Bukkit, which orders listeners by priority and keeps each one tied to its plugin.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<Listener>()).add(listener);
	}

	/**
	 * Hands the event to the handler of its type on every listener registered for that type. A
	 * handler's exception is logged, and the event goes on to the next listener.
	 */
	public void callEvent(Event event) {
		for (Listener listener : listeners.getOrDefault(event.getType(), List.of())) {
			try {
				switch (event.getType()) {
				case BLOCK_BREAK -> ((BlockListener) listener).onBlockBreak((BlockBreakEvent) event);
				case BLOCK_PLACE -> ((BlockListener) listener).onBlockPlace((BlockPlaceEvent) event);
				case BLOCK_IGNITE -> ((BlockListener) listener).onBlockIgnite((BlockIgniteEvent) event);
				case ENTITY_DEATH -> ((EntityListener) listener).onEntityDeath((EntityDeathEvent) event);
				case PLAYER_CHAT -> ((PlayerListener) listener).onPlayerChat((PlayerChatEvent) event);
				case PLAYER_JOIN -> ((PlayerListener) listener).onPlayerJoin((PlayerJoinEvent) event);
				case PLAYER_LOGIN -> ((PlayerListener) listener).onPlayerLogin((PlayerLoginEvent) event);
				case PLAYER_QUIT -> ((PlayerListener) listener).onPlayerQuit((PlayerQuitEvent) event);
				case PLAYER_KICK -> ((PlayerListener) listener).onPlayerKick((PlayerKickEvent) event);
				case PLAYER_RESPAWN -> ((PlayerListener) listener).onPlayerRespawn((PlayerRespawnEvent) event);
				case PLAYER_TELEPORT -> ((PlayerListener) listener).onPlayerTeleport((PlayerTeleportEvent) event);
				case WORLD_SAVED -> ((WorldListener) listener).onWorldSaved((WorldEvent) event);
				}
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getType(), e);
			}
		}
	}
}
