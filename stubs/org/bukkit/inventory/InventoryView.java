// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    /**
     * Has no bottom inventory or player.
     */
    public InventoryView(Inventory top) {
        this.top = top;
    }

    public String getTitle() {
        return top.title;
    }

    public Inventory getTopInventory() {
        return top;
    }
}
