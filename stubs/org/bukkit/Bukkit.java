// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;

public final class Bukkit {
    static final Map<UUID, Player> known = new HashMap<>();
    static final Map<UUID, Player> online = new HashMap<>();
    static final Map<String, PluginCommand> commands = new HashMap<>();
    static PluginManager pluginManager;
    static ServicesManager servicesManager;

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Ignores the owner, which Bukkit keeps as the holder.
        return new Inventory(size, title);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return known.getOrDefault(uuid, new Player(null, uuid));
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        UUID uuid = StandInServer.uuid(name);
        return known.getOrDefault(uuid, new Player(name, uuid));
    }

    public static Player getPlayer(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Player getPlayer(UUID uuid) {
        return online.get(uuid);
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ServicesManager getServicesManager() {
        return servicesManager;
    }

    public static World getWorld(String name) {
        // Any name gives a new world; Bukkit gives null for an unloaded one.
        return new World(name);
    }
}
