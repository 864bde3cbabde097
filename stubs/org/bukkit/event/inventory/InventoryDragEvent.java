// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {
    /**
     * Carries no dragged slots or items.
     */
    public InventoryDragEvent(HumanEntity whoClicked, InventoryView view) {
        super(whoClicked, view);
    }
}
