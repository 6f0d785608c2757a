// Stand-in for the Paper server API: someone clicks in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final ItemStack cursor;
    private final ItemStack currentItem;

    public InventoryClickEvent(HumanEntity whoClicked, ItemStack cursor, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.cursor = cursor;
        this.currentItem = currentItem;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }
    public ItemStack getCursor()       { return cursor; }
    public ItemStack getCurrentItem()  { return currentItem; }
}
