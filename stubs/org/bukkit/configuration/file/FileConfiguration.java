// Stand-in for the Bukkit server API, not the real server: a YAML file read once.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	Map<String, Object> values;

	public FileConfiguration(File file){
		try(Reader in = Files.newBufferedReader(file.toPath())){
			values = new Yaml().load(in);
		}catch(IOException e){ throw new UncheckedIOException(e); }
	}

	/**
	 * Only top-level keys are found; Bukkit reads dotted paths as nested sections.
	 */
	public double getDouble(String path){
		Object v = values.get(path);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public String getString(String path){
		Object v = values.get(path);
		return v == null ? null : v.toString();
	}

	public boolean getBoolean(String path){ return Boolean.TRUE.equals(values.get(path)); }
}
