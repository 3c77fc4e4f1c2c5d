// Stand-in for the Bukkit API's YamlConfiguration (a real Bukkit server supplies it): SnakeYAML parses the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Map<?, ?> values;

	private YamlConfiguration(Map<?, ?> values) {
		this.values = values == null ? Collections.emptyMap() : values;
	}

	/**
	 * Loads the file; an empty file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return new YamlConfiguration(new Yaml().<Map<?, ?>>load(reader));
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load " + file, e);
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
		return current;
	}
}
