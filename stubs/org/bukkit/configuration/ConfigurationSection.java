// Stand-in for the Bukkit API: dotted paths over nested maps.
package org.bukkit.configuration;

import java.util.*;

import org.bukkit.*;

public class ConfigurationSection {
    protected Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored here, while Bukkit also lists nested dotted keys when it is
        // true.
        return values.keySet();
    }

    public Object get(String path) {
        Object node = values;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        return contains(path) ? get(path).toString() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            ((List<?>) get(path)).forEach(item -> list.add(item.toString()));
        }
        return list;
    }

    public int getInt(String path, int def) {
        return (int) getDouble(path, def);
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number ? ((Number) get(path)).doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean ? (Boolean) get(path) : def;
    }

    public Location getLocation(String path) {
        ConfigurationSection map = getConfigurationSection(path);
        return new Location(Bukkit.getWorld(map.getString("world")), map.getDouble("x", 0), map.getDouble("y", 0),
                map.getDouble("z", 0));
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        // Unlike Bukkit, which gives null for a missing or non-section path, this wraps the value
        // as is, so a non-map value throws ClassCastException.
        section.values = (Map<String, Object>) get(path);
        return section;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        if (value instanceof Location) {
            Location at = (Location) value;
            value = Map.of("world", at.getWorld().getName(), "x", at.getX(), "y", at.getY(), "z", at.getZ());
        }
        String[] keys = path.split("\\.");
        Map<String, Object> node = values;
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        node.put(keys[keys.length - 1], value);
    }
}
