package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class WorldSaveTest {

	/**
	 * With server polling off, so that only the save event can take the world in.
	 */
	@Test
	void savedWorldIsTakenIntoTheWorldList() throws Exception {
		Server server = start(serverFolder("serverUpdateInterval=0\n"), "world nether_one NETHER");
		assertTrue(DataGatherer.server.getWorlds().isEmpty());
		assertFalse(DataGatherer.server.containsWorld("nether_one"));
		run(server, "save");
		assertEquals("NETHER", DataGatherer.server.getWorlds().get("nether_one").getEnvironment());
		server.stop();
	}
}
