// Stand-in for the Bukkit API's YamlConfiguration (a real Bukkit server supplies it): SnakeYAML parses the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
	private Map<?, ?> values = Collections.emptyMap();

	/**
	 * Loads the file; an empty file gives an empty configuration.
	 *
	 * @throws InvalidConfigurationException When the file is not YAML or its top level is not a map.
	 */
	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			final Object loaded = new Yaml().load(reader);
			if (loaded != null && !(loaded instanceof Map)) {
				throw new InvalidConfigurationException(new YAMLException("The top level is not a map."));
			}
			values = loaded == null ? Collections.emptyMap() : (Map<?, ?>) loaded;
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	/**
	 * @param path The keys of the nested sections, joined by dots, e.g. "shop.prices.stone".
	 * @return The value at the path, or null when there is none.
	 */
	public Object get(String path) {
		Object current = values;
		for (String key : path.split("\\.")) {
			if (!(current instanceof Map)) {
				return null;
			}
			current = ((Map<?, ?>) current).get(key);
		}
		// A nested section comes back as a Map here; Bukkit returns a ConfigurationSection.
		return current;
	}
}
