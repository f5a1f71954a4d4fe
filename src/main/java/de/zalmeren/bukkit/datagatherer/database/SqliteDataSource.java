/*
 * Supplies the SQLite variant of the data source: the constructor fills the inherited tables map
 * with one CREATE TABLE statement per table, keyed by table name, and the two static accessors
 * hand out one shared instance. getInstance delegates to getSqliteDataSource, which creates the
 * object on first use and keeps it in the inherited singleton field.
 */
package de.zalmeren.bukkit.datagatherer.database;

public class SqliteDataSource extends DataSource
{

	protected SqliteDataSource()
	{
		// Column order matters here: DGPlayer(ResultSet) reads columns by position, 1 for name
		// through 17 for ip, so reordering or inserting columns shifts every value it reads.
		tables.put("dgplayer", "CREATE TABLE dgplayer ( `name` varchar(30) NOT NULL PRIMARY KEY, `display` varchar(30) NOT NULL, `x` DOUBLE NOT NULL DEFAULT '0', `y` DOUBLE NOT NULL DEFAULT '0', `z` DOUBLE NOT NULL DEFAULT '0', `death` INTEGER NOT NULL DEFAULT '0', blocksBroken INTEGER NOT NULL DEFAULT '0', blocksPlaced INTEGER NOT NULL DEFAULT '0', blocksIgnited INTEGER NOT NULL DEFAULT '0', chatlines INTEGER NOT NULL DEFAULT '0', logins INTEGER NOT NULL DEFAULT '0', joins INTEGER NOT NULL DEFAULT '0', quits INTEGER NOT NULL DEFAULT '0', kicks INTEGER NOT NULL DEFAULT '0', teleports INTEGER NOT NULL DEFAULT '0', respawns INTEGER NOT NULL DEFAULT '0', ip VARCHAR(15) NOT NULL DEFAULT '');");
		tables.put("dgserver", "CREATE TABLE dgserver ( `timestamp` UNSIGNED INT PRIMARY KEY, `name` varchar(30) NOT NULL DEFAULT '', `currentPlayer` TINYINT NOT NULL DEFAULT '0', `maxPlayer` TINYINT NOT NULL DEFAULT '0', `version` VARCHAR(200) NOT NULL DEFAULT '');");
		tables.put("dgworld",
				"CREATE TABLE dgworld ( `name` varchar(30) NOT NULL PRIMARY KEY, `environment` VARCHAR(30), `spawnx` DOUBLE NOT NULL DEFAULT '0', `spawny` DOUBLE NOT NULL DEFAULT '0', `spawnz` DOUBLE NOT NULL DEFAULT '0') ");
		// Column positions 1 to 7 match what DGPlugin(ResultSet) reads; enabled is an INTEGER and
		// is read back through getBoolean, where 0 gives false.
		tables.put(
				"dgplugin",
				"CREATE TABLE dgplugin ( `name` VARCHAR(30) NOT NULL PRIMARY KEY, `fullname` VARCHAR(50) NOT NULL DEFAULT '', `version` VARCHAR(20) NOT NULL DEFAULT '', `website` VARCHAR(200) NOT NULL DEFAULT '', `description` VARCHAR(200) NOT NULL DEFAULT '', `author` VARCHAR(20) NOT NULL DEFAULT '', `enabled` INTEGER NOT NULL DEFAULT '0');");
		tables.put("dgsystem", "CREATE TABLE dgsystem ( `timestamp` UNSIGNED INT PRIMARY KEY, `maxmemory` INT NOT NULL DEFAULT '0', `freememory` INT NOT NULL DEFAULT '0', `totalmemory` INT NOT NULL DEFAULT '0', `cpus` TINYINT NOT NULL DEFAULT '0');");
		tables.put("dgplayersession", "CREATE TABLE dgplayersession ( `playername` VARCHAR( 30 ) NOT NULL , `start` INT NOT NULL , `end` INT DEFAULT '0' , `reason` VARCHAR( 30 ) DEFAULT '' , `inactivity` INT DEFAULT '0', PRIMARY KEY ( `playername` , `start` ) );");
	}

	public static SqliteDataSource getSqliteDataSource()
	{
		// The object is created on the first call only; the cast below assumes the shared
		// singleton field holds this class, so if another DataSource subclass filled it first the
		// cast throws ClassCastException.
		if (singleton == null)
			singleton = new SqliteDataSource();
		return (SqliteDataSource) singleton;
	}

	public static DataSource getInstance()
	{
		return getSqliteDataSource();
	}

}
