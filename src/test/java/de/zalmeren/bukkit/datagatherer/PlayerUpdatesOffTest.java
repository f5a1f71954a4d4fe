/*
 * With player updates at 0, a player's join, actions and quit leave both player tables empty.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class PlayerUpdatesOffTest {

	@Test
	void playerUpdateIntervalZeroLeavesEventsUncounted() throws Exception {
		File folder = serverFolder("playerUpdateInterval=0\n");
		// The tables are read before stop, so they show the state after the quit, before disabling
		// writes anything.
		Server server = start(folder, "join alice 127.0.0.2", "break alice", "chat alice hi", "quit alice");
		try (Connection db = sqlite(folder)) {
			assertTrue(rows(db, "SELECT * FROM dgplayer").isEmpty());
			assertTrue(rows(db, "SELECT * FROM dgplayersession").isEmpty());
		}
		server.stop();
	}
}
