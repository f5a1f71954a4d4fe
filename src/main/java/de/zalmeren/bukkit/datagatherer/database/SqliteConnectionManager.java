/*
 * Points the parent connection manager at SQLite: initialize sets the SQLite JDBC driver and a URL
 * to the database file in the given data folder, then returns the parent's Connection.
 */
package de.zalmeren.bukkit.datagatherer.database;

import de.zalmeren.bukkit.datagatherer.DataGatherer;

import java.io.File;
import java.sql.Connection;

public class SqliteConnectionManager extends ConnectionManager {

	public static ConnectionManager getInstance() {
		if (me == null)
			me = new SqliteConnectionManager();
		return me;
	}

	public Connection initialize(final File dataFolder) {
		driverClass = "org.sqlite.JDBC";
		connectString = "jdbc:sqlite:" + dataFolder.getAbsolutePath() + "/" + DataGatherer.database_file_name;
		return super.initialize();
	}

}
