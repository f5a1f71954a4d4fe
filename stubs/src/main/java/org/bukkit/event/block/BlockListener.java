/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {

	public void onBlockBreak(BlockBreakEvent event) {
	}

	public void onBlockPlace(BlockPlaceEvent event) {
	}

	public void onBlockIgnite(BlockIgniteEvent event) {
	}
}
