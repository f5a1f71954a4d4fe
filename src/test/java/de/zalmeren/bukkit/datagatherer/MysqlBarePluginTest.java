/*
 * Adds a second plugin jar whose plugin.yml has no website, description or author. Checks that
 * MySQL plugin polling stores Bare with those columns empty and logs no insert error.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class MysqlBarePluginTest {

	/**
	 * A second plugin, whose plugin.yml holds only name, main and version.
	 */
	public static class Bare extends JavaPlugin {
		public void onEnable() {
		}

		public void onDisable() {
		}
	}

	@Test
	void pluginWithoutWebsiteDescriptionOrAuthorIsStoredWithEmptyText() throws Exception {
		String settings = mysqlSettings();
		try (Connection db = mysql(settings)) {
			File folder = serverFolder("databasetype=mysql\npluginUpdateInterval=1\n" + settings);
			// Only plugin.yml goes into the jar; Bare's class is found through the parent of the
			// jar's class loader, which is the test class path.
			try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(folder.toPath().resolve("plugins/Bare.jar")))) {
				out.putNextEntry(new JarEntry("plugin.yml"));
				out.write(("name: Bare\nmain: " + Bare.class.getName() + "\nversion: '1.0'\n").getBytes(StandardCharsets.UTF_8));
			}
			// Seven seconds at a one-second plugin interval give the poller time to store Bare.
			start(folder, "wait 7").stop();
			// A NULL column would come back from rows() as the text null, so '|||' shows three
			// empty strings.
			assertEquals(List.of("Bare v1.0|||"), rows(db, "SELECT fullname, website, description, author FROM dgplugin WHERE name = 'Bare'"));
			assertFalse(logged(Level.SEVERE, "Plugin Insert Exception"));
		}
	}
}
