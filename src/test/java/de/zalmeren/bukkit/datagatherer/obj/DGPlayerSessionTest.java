package de.zalmeren.bukkit.datagatherer.obj;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DGPlayerSessionTest {

	/**
	 * Only a gap of over a minute between activities counts, and an update that is no activity
	 * moves the end but not the last activity.
	 */
	@Test
	void inactivityAddsGapsOfOverAMinuteBetweenActivities() {
		DGPlayer player = new DGPlayer(new Player("alice", new InetSocketAddress("127.0.0.2", 0), new Location(null, 0, 64, 0)));
		DGPlayerSession session = player.getCurrentSession();
		long t = session.getStart() + 30000;
		session.setSessionEnd(t, "ONLINE");
		assertEquals(0, session.getInactivity());
		session.setSessionEnd(t + 90000, "ONLINE");
		assertEquals(90000, session.getInactivity());
		session.setSessionEnd(t + 200000, "ONLINE", false);
		assertEquals(90000, session.getInactivity());
		session.setSessionEnd(t + 240000, "QUIT");
		assertEquals(240000, session.getInactivity());
		assertEquals("QUIT", session.getReason());
		assertEquals(t + 240000, session.getEnd());
	}
}
