/*
 * Serves VERSION and a jar from a local HTTP server. Checks that the first start replaces the
 * plugin jar, and that the second start runs the new version and fetches nothing.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class UpdaterTest {

	/**
	 * The site on the loopback address offers 9.9, which the first start fetches into place
	 * and the second start runs, fetching nothing.
	 */
	@Test
	void newerVersionIsFetchedIntoPlaceAndTheSameOneIsNot() throws Exception {
		Path offered = Files.createTempFile(Path.of("target"), "offered", ".jar");
		// The offered jar holds the plugin's own classes, with version 9.9 written into
		// plugin.yml.
		writePluginJar(offered, "9.9");
		AtomicInteger jarRequests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back for the site address.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/VERSION") ? "9.9\n".getBytes() : path.equals("/plugins/DataGatherer.jar") ? Files.readAllBytes(offered) : null;
			if (body == null) {
				// Any other path gets 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				if (path.endsWith(".jar"))
					jarRequests.incrementAndGet();
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		site.start();
		// Must be set before start, because Updater.open reads the property on each request.
		System.setProperty("datagatherer.updatesite", "http://127.0.0.1:" + site.getAddress().getPort());
		try {
			File folder = serverFolder(null);
			start(folder).stop();
			assertArrayEquals(Files.readAllBytes(offered), Files.readAllBytes(folder.toPath().resolve("plugins/DataGatherer.jar")));
			// The running plugin is still 0.1; the moved jar only loads at the next start.
			assertTrue(logged(Level.INFO, "version 0.1 is enabled!"));

			start(folder).stop();
			assertTrue(logged(Level.INFO, "version 9.9 is enabled!"));
			// The second start finds VERSION equal to the running 9.9 and requests no jar, so
			// there is one jar request in all.
			assertEquals(1, jarRequests.get());
		} finally {
			site.stop(0);
		}
	}
}
