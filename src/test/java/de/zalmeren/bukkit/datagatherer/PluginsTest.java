/*
 * Checks the two steps plugin rows go through on start. Stored plugins are first marked disabled,
 * then the plugin poller writes each loaded plugin's real state.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class PluginsTest {

	/**
	 * DataGatherer is stored as enabled from an earlier run (with every interval off, which
	 * only creates the tables).
	 */
	@Test
	void storedPluginsAreMarkedDisabledThenGetTheirRealState() throws Exception {
		File folder = serverFolder("memoryWriteInterval=0\nplayerUpdateInterval=0\npluginUpdateInterval=0\nserverUpdateInterval=0\nmemoryUpdateInterval=0\n");
		start(folder).stop();
		try (Connection db = sqlite(folder)) {
			// A row as an earlier run could have left it, still saying enabled.
			rows(db, "INSERT INTO dgplugin (name, enabled) VALUES (?, ?)", "DataGatherer", 1);
			writeProperties(folder, "memoryWriteInterval=0\nplayerUpdateInterval=0\npluginUpdateInterval=1\nserverUpdateInterval=0\nmemoryUpdateInterval=0\n");
			Server server = start(folder);
			// Read right after start, before any poll pass, the row already says 0.
			assertEquals(List.of("0"), rows(db, "SELECT enabled FROM dgplugin WHERE name = 'DataGatherer'"));
			assertTrue(threadRuns("DataGathererPluginThread"));
			// Seven seconds at interval 1 let the poller fill in fullname and set enabled to 1.
			run(server, "wait 7");
			assertEquals(List.of("DataGatherer v0.1|1"), rows(db, "SELECT fullname, enabled FROM dgplugin WHERE name = 'DataGatherer'"));
			server.stop();
		}
	}
}
