/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;

public class Player extends Entity {

	private final String name;
	private final InetSocketAddress address;
	private volatile Location location;

	public Player(String name, InetSocketAddress address, Location location) {
		this.name = name;
		this.address = address;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always gives the login name; in Bukkit a display name can differ.
	 */
	public String getDisplayName() {
		return name;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
