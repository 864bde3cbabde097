// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends Event {
    private final HumanEntity whoClicked;
    private final InventoryView view;

    /**
     * Cancel state is a plain flag, not Bukkit's allow-or-deny result.
     */
    protected InventoryInteractEvent(HumanEntity whoClicked, InventoryView view) {
        this.whoClicked = whoClicked;
        this.view = view;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }
}
