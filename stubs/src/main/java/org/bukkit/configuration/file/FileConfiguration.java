// Stand-in for the Bukkit configuration API: a YAML file, read and written with SnakeYAML, whose
// values are reached by dotted paths such as Vote.players.alice.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<>();
	private final File file;

	/**
	 * Bukkit's FileConfiguration is abstract and is built without a file, and it is saved with
	 * save(File). This stub binds one file and reads it in the constructor.
	 */
	public FileConfiguration(File file) {
		this.file = file;
		try {
			Map<String, Object> data = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			if (data != null) {
				root.putAll(data);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		}
		return value;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** A null value removes the path and all below it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public void save() {
		try {
			Files.writeString(file.toPath(), new Yaml().dump(root));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
