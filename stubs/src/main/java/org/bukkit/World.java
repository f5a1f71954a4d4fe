/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit;

public class World {

	public enum Environment {
		NORMAL, NETHER
	}

	private final String name;
	private final Environment environment;

	public World(String name, Environment environment) {
		this.name = name;
		this.environment = environment;
	}

	public String getName() {
		return name;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}
