package de.zalmeren.bukkit.griefcraft;

import de.zalmeren.bukkit.datagatherer.DataGatherer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a newer DataGatherer from the update site, whose address is the system property
 * datagatherer.updatesite. The site offers the newest version in the file VERSION, and each file
 * under the same path as in the server folder.
 */
public class Updater {

	public static final String UPDATE_SITE_PROPERTY = "datagatherer.updatesite";

	/**
	 * Files queued by check() for update().
	 */
	private List<UpdaterFile> needsUpdating = new ArrayList<UpdaterFile>();

	/**
	 * Queues the plugin's jar when the site offers another version than the running one.
	 */
	public void check() throws IOException {
		String latest;
		try (InputStream in = open("VERSION")) {
			latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		if (!latest.equals(DataGatherer.me.getDescription().getVersion())) {
			DataGatherer.log("version " + latest + " is offered, fetching it");
			needsUpdating.add(new UpdaterFile("plugins/DataGatherer.jar"));
		}
	}

	/**
	 * Downloads each queued file beside its local copy, then moves it over that copy, so an open jar
	 * is never written into: the running plugin goes on, and the new one loads at the next start.
	 */
	public void update() throws IOException {
		File serverFolder = DataGatherer.me.getDataFolder().getAbsoluteFile().getParentFile().getParentFile();
		for (UpdaterFile file : needsUpdating) {
			File local = new File(serverFolder, file.getLocalLocation());
			File download = new File(local.getPath() + ".new");
			try (InputStream in = open(file.getRemoteLocation())) {
				Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Files.move(download.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		needsUpdating.clear();
	}

	private InputStream open(String location) throws IOException {
		String site = System.getProperty(UPDATE_SITE_PROPERTY);
		if (site == null) {
			throw new IOException("No update site set (system property " + UPDATE_SITE_PROPERTY + ")");
		}
		return URI.create(site + "/" + location).toURL().openStream();
	}
}
