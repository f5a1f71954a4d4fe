/*
 * Turns block break, place and ignite events into per-player counters. Each handler resolves the
 * event's player to its DGPlayer through the parent's server object and calls the matching
 * increase method, which also moves that player's session end forward and fires a change event;
 * events with no player are skipped.
 */
package de.zalmeren.bukkit.datagatherer.listener;

import de.zalmeren.bukkit.datagatherer.DataGatherer;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayer;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

public class DataGathererBlockListener extends BlockListener
{
	private DataGatherer parent;

	public DataGathererBlockListener(DataGatherer dataGatherer)
	{
		this.parent = dataGatherer;
	}
	public void onBlockBreak(BlockBreakEvent event)
	{
		if(event.getPlayer() != null)
		{
			DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
			player.increaseBlocksBroken();
		}
	}

	public void onBlockPlace(BlockPlaceEvent event)
	{
		if(event.getPlayer() != null)
		{
			DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
			player.increaseBlocksPlaced();
		}
	}

	public void onBlockIgnite(BlockIgniteEvent event)
	{
		// Ignitions with no causing player are not counted.
		if(event.getPlayer() != null)
		{
			DGPlayer player= parent.requestDGServer().requestPlayer(event.getPlayer());
			player.increaseBlocksIgnited();
		}
	}
}
