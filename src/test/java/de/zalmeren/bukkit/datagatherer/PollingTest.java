/*
 * Runs one server with every interval at 1 s. Then checks each table the poller writes and the
 * memory lines in the log.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every interval at 1 s; alice joins and walks away from the spawn, then the polling thread runs
 * a few passes.
 */
class PollingTest {

	static File folder;

	@BeforeAll
	static void poll() throws Exception {
		folder = serverFolder("memoryWriteInterval=1\nplayerUpdateInterval=1\npluginUpdateInterval=1\nserverUpdateInterval=1\nmemoryUpdateInterval=1\n");
		// alice moves away after joining, so the stored x, y, z prove that a later poll read her
		// current location rather than the spawn.
		Server server = start(folder, "join alice 127.0.0.2", "move alice 10 70 20", "wait 7.5");
		server.stop();
	}

	@Test
	void pollingStoresSystemServerWorldsPlayersAndPlugins() throws Exception {
		try (Connection db = sqlite(folder)) {
			// 7.5 s at a one-second memory interval leave at least two system samples.
			assertTrue(rows(db, "SELECT timestamp FROM dgsystem WHERE maxmemory > 0 AND cpus > 0").size() >= 2);
			// The player count changed once, so one server row.
			assertEquals(List.of("Bukkit stand-in|1|20|0.0.1-stand-in"), rows(db, "SELECT name, currentPlayer, maxPlayer, version FROM dgserver"));
			// The one world the server starts with: name, environment and spawn 0, 64, 0.
			assertEquals(List.of("world|NORMAL|0.0|64.0|0.0"), rows(db, "SELECT * FROM dgworld"));
			assertEquals(List.of("alice|10.0|70.0|20.0|127.0.0.2"), rows(db, "SELECT display, x, y, z, ip FROM dgplayer"));
			// Enabled is 1 because the plugin is enabled while the poller runs.
			assertEquals(List.of("DataGatherer|DataGatherer v0.1|0.1|1"), rows(db, "SELECT name, fullname, version, enabled FROM dgplugin"));
		}
	}

	@Test
	void memoryLineIsLoggedEveryInterval() {
		// Records come from the Minecraft logger with the [DATAGATHERER] prefix; one line per
		// memory interval gives at least two.
		assertTrue(log.stream().filter(r -> r.getLevel() == Level.INFO && r.getMessage().startsWith("[DATAGATHERER] Free: ")).count() >= 2);
	}
}
