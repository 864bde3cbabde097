// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.inventory.*;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    public final List<String> messages = new ArrayList<>();
    public Location location;
    private final String name;
    private final UUID uuid;
    private InventoryView view;

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        // Unlike Bukkit, which sends the text to the client, color codes are stripped and the text
        // is kept in messages and printed.
        messages.add(strip(message));
        print(strip(message));
    }

    public boolean performCommand(String line) {
        String[] words = line.split(" ");
        PluginCommand command = Bukkit.getPluginCommand(words[0]);
        return command != null && command.execute(this, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        print("opens " + strip(view.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            String label = item == null ? " " : Objects.requireNonNullElse(item.getItemMeta().getDisplayName(), item.getType().name());
            if (!label.isBlank()) {
                print("  " + slot + ": " + strip(label));
            }
        }
        return view;
    }

    public void closeInventory() {
        view = null;
        print("closes the inventory");
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        // Always succeeds and only stores the location, firing no teleport event as Bukkit does.
        location = to;
        print("teleported to " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    private void print(String text) {
        System.out.println("[" + name + "] " + text);
    }

    private static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
