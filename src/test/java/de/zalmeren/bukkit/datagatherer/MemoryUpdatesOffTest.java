/*
 * Turns memory sampling off with interval 0, and checks that player and server polling still store
 * their rows.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

class MemoryUpdatesOffTest {

	/**
	 * With memory samples off, no memory line is logged and the other tasks go on polling.
	 */
	@Test
	void pollingGoesOnWithoutMemorySamples() throws Exception {
		File folder = serverFolder("memoryUpdateInterval=0\nplayerUpdateInterval=1\nserverUpdateInterval=1\n");
		// ivy joins at the spawn and waits 7 s, so polls see her; then she moves, and jon's join
		// raises the player count from 1 to 2.
		start(folder, "join ivy 127.0.0.10", "wait 7", "move ivy 9 9 9", "join jon 127.0.0.11", "wait 4").stop();
		try (Connection db = sqlite(folder)) {
			assertEquals(List.of("9.0|9.0|9.0"), rows(db, "SELECT x, y, z FROM dgplayer WHERE name = 'ivy'"));
			// One dgserver row for each player count seen: 1 after ivy, 2 after jon.
			assertEquals(List.of("1", "2"), rows(db, "SELECT currentPlayer FROM dgserver ORDER BY timestamp"));
		}
		assertFalse(logged(Level.INFO, "Free: "));
	}
}
