// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values by dotted path in nested maps, read and written by SnakeYAML. */
public class YamlConfiguration implements ConfigurationSection {
	
	private final Map<String, Object> map;
	
	private YamlConfiguration(Map<String, Object> map) {
		this.map = map;
	}
	
	public static YamlConfiguration loadConfiguration(File file) {
		try(FileReader in = new FileReader(file)) {
			Map<String, Object> map = new Yaml().load(in);
			return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
		} catch(IOException e) {
			return new YamlConfiguration(new LinkedHashMap<>());
		}
	}
	
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(FileWriter out = new FileWriter(file)) {
			// An empty map is written as {}, where Bukkit writes an empty file; nor is the parent
			// folder created.
			new Yaml(options).dump(map, out);
		}
	}
	
	private Object get(String path) {
		Object value = map;
		for(String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}
	
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		}
		// A null value is stored and saved, while Bukkit removes the key.
		section.put(keys[keys.length - 1], value);
	}
	
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}
	
	/** Main asks for no deeper keys. */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
}
