/*
 * Supplies the MySQL table definitions and the MySQL data source held as the shared singleton. The
 * constructor puts one CREATE statement for each entry of table_list into the shared tables map,
 * which initialize later reads to create missing tables. getMysqlInstance builds the instance on
 * first use, so the map is filled before anyone can call initialize on it.
 */
package de.zalmeren.bukkit.datagatherer.database;

public class MysqlDataSource extends DataSource {

	protected MysqlDataSource() {
		super();
		tables.put("dgplayer", "CREATE TABLE dgplayer ( `name` varchar(30) NOT NULL PRIMARY KEY, " + "`display` varchar(30) NOT NULL, " + "`x` DOUBLE NOT NULL DEFAULT '0', " + "`y` DOUBLE NOT NULL DEFAULT '0', " + "`z` DOUBLE NOT NULL DEFAULT '0', "
				+ "`death` INTEGER NOT NULL DEFAULT '0', " + "blocksBroken INTEGER NOT NULL DEFAULT '0', " + "blocksPlaced INTEGER NOT NULL DEFAULT '0', " + "blocksIgnited INTEGER NOT NULL DEFAULT '0', " + "chatlines INTEGER NOT NULL DEFAULT '0', "
				+ "logins INTEGER NOT NULL DEFAULT '0', " + "joins INTEGER NOT NULL DEFAULT '0', " + "quits INTEGER NOT NULL DEFAULT '0', " + "kicks INTEGER NOT NULL DEFAULT '0', " + "teleports INTEGER NOT NULL DEFAULT '0', " + "respawns INTEGER NOT NULL DEFAULT '0',"
				+ " ip VARCHAR(15) DEFAULT '');");
		// The timestamp primary key holds the milliseconds that addServer takes from the system
		// clock, one row per snapshot.
		tables.put("dgserver", "CREATE TABLE `dgserver` (" + "`timestamp` BIGINT UNSIGNED NOT NULL," + "\t`name` VARCHAR( 30 ) NULL, " + "`currentPlayer` TINYINT NULL, " + "`maxPlayer` TINYINT NULL, " + "`version` VARCHAR( 200 ) NOT NULL, " + "PRIMARY KEY ( `timestamp` "
				+ ")) ENGINE = MYISAM;");
		tables.put("dgworld", "CREATE TABLE dgworld ( `name` varchar(30) NOT NULL PRIMARY KEY, " + "`environment` VARCHAR(30), " + "`spawnx` DOUBLE NOT NULL DEFAULT '0', " + "`spawny` DOUBLE NOT NULL DEFAULT '0', " + "`spawnz` DOUBLE NOT NULL DEFAULT '0') ");
		tables.put("dgplugin", "CREATE TABLE dgplugin ( " + "`name` VARCHAR(30) NOT NULL PRIMARY KEY, " + "`fullname` VARCHAR(50) NOT NULL DEFAULT '', " + "`version` VARCHAR(20) NOT NULL DEFAULT '', " + "`website` VARCHAR(200) NOT NULL DEFAULT '', "
				+ "`description` VARCHAR(200) NOT NULL DEFAULT '', " + "`author` VARCHAR(20) NOT NULL DEFAULT '', " + "`enabled` INTEGER NOT NULL DEFAULT '0');");
		tables.put("dgsystem", "CREATE TABLE `dgsystem` (" + "`timestamp` BIGINT UNSIGNED NOT NULL, " + "`maxmemory` INT NULL, " + "`freememory` INT NULL, " + "`totalmemory` INT NULL, " + "`cpus` INT NULL " + ", PRIMARY KEY ( `timestamp` "
				+ ")) ENGINE = MYISAM ;");
		// The composite key (playername, start) lets one player have many sessions and lets the
		// REPLACE in addPlayerSession update exactly one of them.
		tables.put("dgplayersession", "CREATE TABLE dgplayersession ( " + "`playername` VARCHAR( 30 ) NOT NULL , " + "`start` BIGINT NOT NULL , " + "`end` BIGINT DEFAULT '0' , " + "`reason` VARCHAR( 30 ) DEFAULT '' , " + "`inactivity` INT DEFAULT '0', "
				+ "PRIMARY KEY ( `playername` , `start` ) );");
	}

	public static MysqlDataSource getMysqlInstance() {
		if (singleton == null)
			singleton = new MysqlDataSource();
		// The cast throws ClassCastException if the shared singleton was already set to a
		// different DataSource subclass.
		return (MysqlDataSource) singleton;
	}

	/**
	 * Hides DataSource.getInstance: called through this class it creates the instance, while
	 * called through DataSource it returns whatever is stored, possibly null.
	 */
	public static DataSource getInstance() {
		return getMysqlInstance();
	}

}
