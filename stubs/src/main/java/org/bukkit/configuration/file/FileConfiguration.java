// Stand-in of Bukkit's FileConfiguration (see README): values under dotted paths in nested sections, kept in a YAML
// file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private final Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Bukkit's FileConfiguration is abstract and reads files through load(File); here the
     * constructor reads the file itself.
     */
    public FileConfiguration(File file) {
        this.file = file;
        if (file.exists()) {
            try (FileReader in = new FileReader(file)) {
                root.putAll(new Yaml().<Map<String, Object>>load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Bukkit's FileConfiguration has no save without arguments, only save(File) and save(String);
     * this one writes to the constructor's file.
     */
    public void save() {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            new Yaml().dump(root, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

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

    public Options options() {
        return new Options();
    }

    // This configuration has no defaults, so there is nothing to copy.
    public static class Options {
        public Options copyDefaults(boolean value) {
            return this;
        }
    }
}
