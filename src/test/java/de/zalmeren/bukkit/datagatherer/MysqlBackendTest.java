/*
 * Runs the plugin against MySQL and reads its tables back through a separate connection.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class MysqlBackendTest {

	/**
	 * Against the MariaDB database that mysql.properties names (.ci/run makes it).
	 */
	@Test
	void tablesAndCountersAreStoredInMysql() throws Exception {
		String settings = mysqlSettings();
		// mysql() drops the plugin's tables first, so the run starts with none of them.
		try (Connection db = mysql(settings)) {
			Server server = start(serverFolder("databasetype=mysql\n" + settings), "join bob 127.0.0.3", "place bob", "death bob", "respawn bob");
			server.stop();
			assertEquals(List.of("dgplayer", "dgplayersession", "dgplugin", "dgserver", "dgsystem", "dgworld"), rows(db, "SHOW TABLES"));
			// Each counter is 1 from a single join and one of each action.
			assertEquals(List.of("1|1|1|1|1|127.0.0.3"), rows(db, "SELECT logins, joins, blocksPlaced, death, respawns, ip FROM dgplayer WHERE name = 'bob'"));
			// bob is still online at stop, so disabling ends his session with reason DISABLE.
			assertEquals(List.of("bob|DISABLE"), rows(db, "SELECT playername, reason FROM dgplayersession"));
		}
	}
}
