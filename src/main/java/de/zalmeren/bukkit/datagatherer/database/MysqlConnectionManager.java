/*
 * Opens the shared connection to a MySQL server. getInstance makes this class the singleton only
 * when no ConnectionManager is set yet. initialize(host, database, user, password) fills in the
 * driver, URL and credentials before the base class connects.
 */
package de.zalmeren.bukkit.datagatherer.database;

import java.sql.Connection;

public class MysqlConnectionManager extends ConnectionManager {

	public static ConnectionManager getInstance() {
		if (me == null)
			me = new MysqlConnectionManager();
		return me;
	}

	public Connection initialize(final String host, final String database, final String user, final String password) {
		driverClass = "com.mysql.cj.jdbc.Driver";
		connectString = "jdbc:mysql://" + host + "/" + database;
		connectProperties.setProperty("user", user);
		connectProperties.setProperty("password", password);
		// DataSource.tableExists looks tables up with a null catalog, meant as this database.
		connectProperties.setProperty("nullDatabaseMeansCurrent", "true");
		return super.initialize();
	}

}
