/*
 * Each case starts a server with one faulty setting, and expects a SEVERE line naming the fault
 * and a plugin left disabled.
 */
package de.zalmeren.bukkit.datagatherer;

import static de.zalmeren.bukkit.datagatherer.StandIn.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.logging.Level;

import org.bukkit.Server;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SettingsTest {

	/**
	 * Each bad setting logs SEVERE and leaves the plugin disabled.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = { "databasetype=mysql,host=localhost,database=dg,user=dg | Property 'password' not set",
			"databasetype=postgres | Could not establish SQL connection",
			"databasetype=mysql,host=localhost:1,database=dg,user=dg,password=dg | Could not establish SQL connection" })
	void badSettingDisablesThePlugin(String properties, String message) throws Exception {
		// Commas become newlines, so each case's properties fit one CSV cell.
		Server server = start(serverFolder(properties.replace(',', '\n')));
		assertTrue(logged(Level.SEVERE, message));
		assertFalse(server.getPluginManager().getPlugins()[0].isEnabled());
	}
}
