package de.zalmeren.bukkit.datagatherer.database;

import de.zalmeren.bukkit.datagatherer.DataGatherer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Holds the one connection that every DataSource query uses. A subclass sets driverClass and
 * connectString, then calls initialize(). Whichever subclass factory runs first fixes the shared
 * instance.
 */
public abstract class ConnectionManager {

	protected static ConnectionManager me = null;

	protected String driverClass;
	protected String connectString;
	/**
	 * Handed to the driver with the connect string, e.g. user and password.
	 */
	protected Properties connectProperties = new Properties();
	private Connection connection;

	/**
	 * Loads the driver and opens the connection.
	 * 
	 * @return the connection, or {@code null} if it could not be opened
	 */
	public Connection initialize() {
		try {
			Class.forName(driverClass);
			connection = DriverManager.getConnection(connectString, connectProperties);
		} catch (final ClassNotFoundException | SQLException ex) {
			DataGatherer.log(Level.SEVERE, "Could not connect to " + connectString, ex);
			connection = null;
		}
		return connection;
	}

	public static Connection getConnection() {
		return me.connection;
	}
}
