// Stand-in for the Paper server API: an item's name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {

    private final PersistentDataContainer data = new PersistentDataContainer();
    private Component displayName;
    private List<Component> lore;

    public void displayName(Component name)           { this.displayName = name; }
    public void lore(List<Component> lore)            { this.lore = lore; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
}
