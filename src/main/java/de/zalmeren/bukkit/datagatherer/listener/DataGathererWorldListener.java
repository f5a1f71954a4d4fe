/*
 * Records worlds when they are saved: each save event asks the parent's server object for that
 * world's record via requestWorld, and the returned value is not used. World load events are
 * received but do nothing.
 */
package de.zalmeren.bukkit.datagatherer.listener;

import de.zalmeren.bukkit.datagatherer.DataGatherer;

import org.bukkit.event.world.WorldEvent;
import org.bukkit.event.world.WorldListener;

public class DataGathererWorldListener extends WorldListener
{
	private DataGatherer parent;

	public DataGathererWorldListener(DataGatherer dataGatherer)
	{
		this.parent = dataGatherer;
	}

	public void onWorldSaved(WorldEvent event)
	{
		parent.requestDGServer().requestWorld(event.getWorld());
	}

	public void onWorldLoaded(WorldEvent event)
	{

	}
}
