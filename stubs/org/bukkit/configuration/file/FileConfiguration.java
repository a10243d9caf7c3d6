// Stand-in for the Minecraft server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;

    private FileConfiguration(Map<String, Object> root) { this.root = root; }

    public static FileConfiguration load(File file) {
        try {
            Map<String, Object> root = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
            return new FileConfiguration(root == null ? new LinkedHashMap<>() : root);
        } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }

    /**
     * Bukkit creates missing parent folders and throws IOException, but this stub writes straight
     * to the path and wraps any failure in UncheckedIOException.
     */
    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try { Files.writeString(file.toPath(), new Yaml(options).dump(root)); }
        catch (IOException ex) { throw new UncheckedIOException(ex); }
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) node = node instanceof Map<?, ?> m ? m.get(part) : null;
        return node;
    }

    /**
     * A null value is stored under its key here, while Bukkit removes the key. A middle key that
     * holds a non-map value throws ClassCastException here, while Bukkit replaces it with a new
     * section.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++)
            node = (Map<String, Object>) node.computeIfAbsent(parts[i], k -> new LinkedHashMap<>());
        node.put(parts[parts.length - 1], value);
    }

    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) for (Object o : list) out.add(String.valueOf(o));
        return out;
    }
}
