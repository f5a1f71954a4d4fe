package de.zalmeren.bukkit.datagatherer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.Server;

/**
 * Runs the plugin as an admin does: DataGatherer.jar in plugins/ of a server folder, started by the
 * stand-in server and fed console actions. Surefire gives each test class a JVM of its own.
 */
final class StandIn {

	static final List<LogRecord> log = new CopyOnWriteArrayList<LogRecord>();

	static {
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	/**
	 * A new server folder under target/ with the plugin's jar and, unless null, the given
	 * datagatherer.properties.
	 */
	static File serverFolder(String properties) throws IOException {
		Path folder = Files.createTempDirectory(Files.createDirectories(Path.of("target", "servers")), "server");
		Files.createDirectories(folder.resolve("plugins"));
		writePluginJar(folder.resolve("plugins/DataGatherer.jar"), null);
		if (properties != null)
			writeProperties(folder.toFile(), properties);
		return folder.toFile();
	}

	static void writeProperties(File folder, String properties) throws IOException {
		Path file = folder.toPath().resolve("plugins/DataGatherer/datagatherer.properties");
		Files.createDirectories(file.getParent());
		Files.writeString(file, properties);
	}

	/**
	 * The plugin's jar from target/classes; a version, unless null, replaces the one in plugin.yml.
	 */
	static void writePluginJar(Path jar, String version) throws IOException {
		Path classes = Path.of("target", "classes");
		try (OutputStream file = Files.newOutputStream(jar); JarOutputStream out = new JarOutputStream(file); Stream<Path> walk = Files.walk(classes)) {
			for (Path path : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
				byte[] bytes = Files.readAllBytes(path);
				if (version != null && path.endsWith("plugin.yml"))
					bytes = new String(bytes, StandardCharsets.UTF_8).replaceAll("version: .*", "version: '" + version + "'").getBytes(StandardCharsets.UTF_8);
				out.putNextEntry(new JarEntry(classes.relativize(path).toString()));
				out.write(bytes);
			}
		}
	}

	static Server start(File folder, String... actions) throws InterruptedException {
		Server server = new Server(folder);
		server.start();
		run(server, actions);
		return server;
	}

	static void run(Server server, String... actions) throws InterruptedException {
		for (String action : actions)
			server.command(action);
	}

	/**
	 * The settings of the MariaDB database that mysql.properties names (.ci/run makes it).
	 */
	static String mysqlSettings() throws IOException {
		try (InputStream in = StandIn.class.getResourceAsStream("/mysql.properties")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * A connection to that database, with the plugin's tables dropped.
	 */
	static Connection mysql(String settings) throws IOException, SQLException {
		Properties p = new Properties();
		p.load(new StringReader(settings));
		Connection db = DriverManager.getConnection("jdbc:mysql://" + p.getProperty("host") + "/" + p.getProperty("database"), p.getProperty("user"), p.getProperty("password"));
		rows(db, "DROP TABLE IF EXISTS dgplayer, dgserver, dgworld, dgplugin, dgsystem, dgplayersession");
		return db;
	}

	static Connection sqlite(File folder) throws SQLException {
		return DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "plugins/DataGatherer/datagatherer.db"));
	}

	/**
	 * Each row of the query as its columns joined by '|'.
	 */
	static List<String> rows(Connection conn, String sql, Object... parameters) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++)
				ps.setObject(i + 1, parameters[i]);
			if (!ps.execute())
				return rows;
			ResultSet rs = ps.getResultSet();
			while (rs.next()) {
				List<String> columns = new ArrayList<String>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					columns.add(rs.getString(i));
				rows.add(String.join("|", columns));
			}
		}
		return rows;
	}

	static boolean logged(Level level, String text) {
		return log.stream().anyMatch(r -> r.getLevel() == level && r.getMessage().contains(text));
	}

	static boolean threadRuns(String name) {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name) && t.isAlive());
	}
}
