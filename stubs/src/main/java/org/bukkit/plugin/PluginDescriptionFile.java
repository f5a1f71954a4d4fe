/* Stand-in for the Bukkit server (early 2011 API): only what DataGatherer calls. */
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

/**
 * The plugin's plugin.yml, as read by the server. Missing keys read as null.
 */
public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	private String get(String key) {
		Object value = yml.get(key);
		return value == null ? null : value.toString();
	}

	public String getName() {
		return get("name");
	}

	public String getMain() {
		return get("main");
	}

	public String getVersion() {
		return get("version");
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	public String getWebsite() {
		return get("website");
	}

	public String getDescription() {
		return get("description");
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		if (yml.get("authors") instanceof List)
			return (List<String>) yml.get("authors");
		return yml.containsKey("author") ? List.of(get("author")) : null;
	}
}
