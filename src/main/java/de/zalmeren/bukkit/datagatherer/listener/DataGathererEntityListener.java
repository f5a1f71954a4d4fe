/*
 * Counts player deaths: for each entity death whose entity is a Player, it resolves the matching
 * DGPlayer through the parent's server object and increments its death counter, while deaths of
 * any other entity are ignored.
 */
package de.zalmeren.bukkit.datagatherer.listener;

import de.zalmeren.bukkit.datagatherer.DataGatherer;
import de.zalmeren.bukkit.datagatherer.obj.DGPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;

public class DataGathererEntityListener extends EntityListener
{
	private DataGatherer parent;

	public DataGathererEntityListener(DataGatherer dataGatherer)
	{
		this.parent = dataGatherer;
	}
	
	public void onEntityDeath(EntityDeathEvent event) {
		if(event.getEntity() != null && event.getEntity() instanceof Player)
		{
			DGPlayer player= parent.requestDGServer().requestPlayer((Player)event.getEntity());
			player.increaseDeath();
		}
	}
}
