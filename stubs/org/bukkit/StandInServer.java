// Stand-in for the Minecraft server: loads the plugin, brings players online, runs a console.
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

    @SuppressWarnings("unchecked")
    public static JavaPlugin load(File serverFolder) throws ReflectiveOperationException {
        // Each load wipes all static server state, so players joined before a reload are no longer
        // online afterwards, unlike a real server reload.
        Bukkit.known.clear();
        Bukkit.online.clear();
        Bukkit.commands.clear();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.servicesManager = new ServicesManager();
        Bukkit.servicesManager.register(Economy.class, new StandInEconomy());
        PlaceholderAPI.expansions.clear();

        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
            Bukkit.commands.put(command, new PluginCommand(command));
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(serverFolder, "plugins/" + name));
        plugin.onEnable();
        return plugin;
    }

    public static Player join(String name) {
        Player player = new Player(name, uuid(name));
        player.location = new Location(Bukkit.getWorld("world"), 0, 64, 0);
        Bukkit.known.put(player.getUniqueId(), player);
        Bukkit.online.put(player.getUniqueId(), player);
        return player;
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = load(new File(args.length > 0 ? args[0] : "target/server"));
        System.out.println("[server] enabled");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words.length > 1 && !words[0].startsWith("#")) {
                    run(player(words[0]), words[1], words.length > 2 ? words[2] : "");
                }
            } catch (RuntimeException e) {
                System.out.println("[server] " + e);
            }
        }
        plugin.onDisable();
        System.out.println("[server] stopped");
    }

    private static Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        return player != null ? player : join(name);
    }

    private static void run(Player player, String action, String rest) {
        String[] words = rest.split(" ");
        InventoryView view = player.getOpenInventory();
        switch (action) {
            case "click":
                fire(new InventoryClickEvent(player, view, view.getTopInventory(), Integer.parseInt(rest)));
                break;
            case "drag":
                fire(new InventoryDragEvent(player, view));
                break;
            case "put":
                view.getTopInventory().setItem(Integer.parseInt(words[0]), new ItemStack(Material.valueOf(words[1])));
                break;
            case "chat":
                // Lines are broadcast as name: message only when no listener cancels the event,
                // ignoring the event's format and recipients, unlike a real server.
                if (!fire(new AsyncPlayerChatEvent(player, rest))) {
                    Bukkit.online.values().forEach(p -> p.sendMessage(player.getName() + ": " + rest));
                }
                break;
            case "hit":
                fire(new EntityDamageByEntityEvent(player, player(rest)));
                break;
            case "move":
                player.location = new Location(player.location.getWorld(), Double.parseDouble(words[0]),
                        Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "quit":
                fire(new PlayerQuitEvent(player));
                Bukkit.online.remove(player.getUniqueId());
                break;
            case "papi":
                System.out.println(PlaceholderAPI.setPlaceholders(player, rest));
                break;
            case "money":
                System.out.println(Bukkit.servicesManager.load(Economy.class).getBalance(player));
                break;
            default:
                player.performCommand((action.substring(1) + " " + rest).trim());
        }
    }

    private static boolean fire(Event event) {
        Bukkit.pluginManager.callEvent(event);
        System.out.println("[server] " + event.getClass().getSimpleName() + " cancelled: " + event.isCancelled());
        return event.isCancelled();
    }
}
