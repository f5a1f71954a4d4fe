/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.event.world;

import org.bukkit.event.Listener;

public class WorldListener implements Listener {

	public void onWorldSaved(WorldEvent event) {
	}

	public void onWorldLoaded(WorldEvent event) {
	}
}
