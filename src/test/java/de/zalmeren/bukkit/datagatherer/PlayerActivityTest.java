package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One server run: alice does one of everything and is kicked, bob quits, carol returns with a
 * stored row, and dave and carol are online when the plugin is disabled.
 */
class PlayerActivityTest {

	static File folder;
	static Connection db;

	@BeforeAll
	static void play() throws Exception {
		folder = serverFolder(null);
		Server server = start(folder);
		db = sqlite(folder);
		rows(db, "INSERT INTO dgplayer (name, display, logins, joins, blocksBroken) VALUES (?, ?, ?, ?, ?)", "carol", "carol", 3, 3, 5);
		run(server, "join alice 127.0.0.2", "break alice", "place alice", "ignite alice", "chat alice hello there", "death alice", "respawn alice", "teleport alice 1 2 3", "kick alice",
				"join bob 127.0.0.3", "quit bob", "join carol 127.0.0.4", "break carol", "join dave 127.0.0.5");
		server.stop();
	}

	@AfterAll
	static void close() throws Exception {
		db.close();
	}

	static final String COUNTERS = "SELECT logins, joins, blocksBroken, blocksPlaced, blocksIgnited, chatlines, death, respawns, teleports, kicks, quits, ip FROM dgplayer WHERE name = ?";

	@Test
	void eventsCountOnThePlayerRowAndEndTheSession() throws Exception {
		assertEquals(List.of("1|1|1|1|1|1|1|1|1|1|0|127.0.0.2"), rows(db, COUNTERS, "alice"));
		assertEquals(List.of("1|1|0|0|0|0|0|0|0|0|1|127.0.0.3"), rows(db, COUNTERS, "bob"));
		assertEquals(List.of("alice|KICK|0", "bob|QUIT|0"), rows(db, "SELECT playername, reason, inactivity FROM dgplayersession WHERE playername IN ('alice', 'bob') AND end >= start ORDER BY playername"));
	}

	@Test
	void returningPlayerCountsOnFromTheStoredRow() throws Exception {
		assertEquals(List.of("4|4|6|0|0|0|0|0|0|0|0|"), rows(db, COUNTERS, "carol"));
	}

	/**
	 * While another connection holds the database locked, erin's lookup fails at login and join;
	 * her stored counters stay, and go on once the lock is gone.
	 */
	@Test
	void failedLookupOfAReturningPlayerLeavesTheStoredRow() throws Exception {
		File folder = serverFolder(null);
		Server server = start(folder);
		try (Connection db = sqlite(folder); Connection lock = sqlite(folder)) {
			rows(db, "INSERT INTO dgplayer (name, display, logins, joins, blocksBroken) VALUES (?, ?, ?, ?, ?)", "erin", "erin", 3, 3, 5);
			rows(lock, "BEGIN EXCLUSIVE");
			run(server, "join erin 127.0.0.6");
			rows(lock, "COMMIT");
			run(server, "break erin");
			server.stop();
			assertEquals(List.of("3|3|6"), rows(db, "SELECT logins, joins, blocksBroken FROM dgplayer WHERE name = ?", "erin"));
		}
	}

	@Test
	void disableEndsTheSessionOfEveryOnlinePlayer() throws Exception {
		assertEquals(List.of("carol|DISABLE", "dave|DISABLE"), rows(db, "SELECT playername, reason FROM dgplayersession WHERE playername IN ('carol', 'dave') ORDER BY playername"));
	}
}
