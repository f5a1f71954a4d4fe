/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {

	public void onEntityDeath(EntityDeathEvent event) {
	}
}
