/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * A block event caused by a player: the stand-in keeps only the player.
 */
public class BlockBreakEvent extends PlayerEvent {

	public BlockBreakEvent(Player player) {
		super(Type.BLOCK_BREAK, player);
	}
}
