/*
 * Starts a server in a new folder that has no properties file, then checks what enabling leaves
 * behind: default settings written to disk, six tables in the SQLite file, an enabled plugin, its
 * log line and a running polling thread.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class EnableTest {

	/**
	 * A new server, and no update site set, so the update check fails and enabling goes on.
	 */
	@Test
	void newServerWritesDefaultsCreatesTablesAndStartsPolling() throws Exception {
		File folder = serverFolder(null);
		Server server = start(folder);

		Properties properties = new Properties();
		try (Reader in = new FileReader(new File(folder, "plugins/DataGatherer/datagatherer.properties"))) {
			properties.load(in);
		}
		// Every interval is written with the default 10, and no databasetype key is written, yet
		// the tables end up in the SQLite file.
		for (String key : List.of("memoryWriteInterval", "playerUpdateInterval", "pluginUpdateInterval", "serverUpdateInterval", "memoryUpdateInterval"))
			assertEquals("10", properties.getProperty(key), key);
		assertNull(properties.getProperty("databasetype"));
		try (Connection db = sqlite(folder)) {
			assertEquals(List.of("dgplayer", "dgplayersession", "dgplugin", "dgserver", "dgsystem", "dgworld"), rows(db, "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name"));
		}
		// DataGatherer.jar is the only jar in plugins/, so it is plugin 0.
		assertTrue(server.getPluginManager().getPlugins()[0].isEnabled());
		assertTrue(logged(Level.INFO, "version 0.1 is enabled!"));
		assertTrue(threadRuns("DataGathererThread"));
		server.stop();
	}
}
