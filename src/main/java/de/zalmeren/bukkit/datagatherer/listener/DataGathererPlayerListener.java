/*
 * Maps chat, login, join, quit, kick, teleport and respawn events onto counters of the affected
 * player's DGPlayer, resolved through the parent's server object on every event. Each increase
 * call also stamps the player's current session with the time and a reason: login records LOGIN,
 * quit QUIT, kick KICK and the rest ONLINE. Unlike the block listener, no handler checks for a
 * missing player.
 */
package de.zalmeren.bukkit.datagatherer.listener;

import de.zalmeren.bukkit.datagatherer.DataGatherer;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayer;

import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class DataGathererPlayerListener extends PlayerListener
{
	private DataGatherer parent;

	public DataGathererPlayerListener(DataGatherer dataGatherer)
	{
		this.parent = dataGatherer;
	}

	public void onPlayerChat(PlayerChatEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseChat();
	}

	/**
	 * Login stamps the session with reason LOGIN and counts as activity, so the gap since the last
	 * action can feed the session's inactivity total.
	 */
	public void onPlayerLogin(PlayerLoginEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseLogin();
	}

	public void onPlayerJoin(PlayerJoinEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseJoin();
	}

	public void onPlayerQuit(PlayerQuitEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseQuit();
	}

	/**
	 * A kick ends the session with reason KICK, which stays until a later event overwrites it.
	 */
	public void onPlayerKick(PlayerKickEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseKick();
	}

	public void onPlayerTeleport(PlayerTeleportEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseTeleport();
	}

	/**
	 * Respawns, like deaths, stamp the session without counting as activity, so they neither reset
	 * nor add to the inactivity total.
	 */
	public void onPlayerRespawn(PlayerRespawnEvent event)
	{
		DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
		player.increaseRespawn();
	}
}
