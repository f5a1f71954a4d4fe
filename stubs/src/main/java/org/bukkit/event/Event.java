/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.event;

public abstract class Event {

	public enum Type {
		BLOCK_BREAK, BLOCK_PLACE, BLOCK_IGNITE, ENTITY_DEATH, PLAYER_CHAT, PLAYER_JOIN, PLAYER_LOGIN, PLAYER_QUIT, PLAYER_KICK, PLAYER_RESPAWN, PLAYER_TELEPORT, WORLD_SAVED
	}

	public enum Priority {
		Monitor
	}

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
