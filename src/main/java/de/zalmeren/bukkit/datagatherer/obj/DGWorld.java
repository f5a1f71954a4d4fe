/*
 * DGWorld describes a world by name, environment and spawn point. It is built either from a live
 * Bukkit World, marked not persistent, or from a database row, marked persistent. The name and
 * environment setters compare against the current value first, so that value must be non-null, and
 * they fire a change event only on a real change.
 */
package de.zalmeren.bukkit.datagatherer.obj;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.World;

public class DGWorld extends DGObject {

	private String name;
	private String environment;
	private Location spawn;

	public DGWorld(World world) {
		persistent = false;
		this.name = world.getName();
		this.environment = world.getEnvironment().name();
		// The Location object from the world is kept as returned, and only its coordinates are
		// read later.
		this.spawn = world.getSpawnLocation();

	}
	/**
	 * Reads columns in the order name, environment, spawn x, y, z, and the spawn has no world. An
	 * SQLException is passed on to the caller.
	 */
	public DGWorld(ResultSet rs) throws SQLException {
		// A world read from a row is marked persistent, while one built from a live World is not.
		persistent = true;
		try {
			name = rs.getString(1);
			environment = rs.getString(2);
			spawn = new Location(null, rs.getDouble(3), rs.getDouble(4), rs.getDouble(5));
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (!this.name.equals(name)) {
			this.name = name;
			fireChangeEvent();
		}
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		if (!this.environment.equals(environment)) {
			this.environment = environment;
			fireChangeEvent();
		}
	}

	public double getSpawnX() {
		return spawn.getX();
	}

	public double getSpawnY() {
		return spawn.getY();
	}

	public double getSpawnZ() {
		return spawn.getZ();
	}
}
