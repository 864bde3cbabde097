// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class Inventory {
    /**
     * Bukkit inventories carry no title; only the view has one.
     */
    final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public int getSize() {
        return items.length;
    }
}
