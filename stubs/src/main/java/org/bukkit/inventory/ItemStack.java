// Stand-in for the Paper server API: a stack of one material, with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType()           { return type; }
    public int getAmount()              { return amount; }
    public void setAmount(int amount)   { this.amount = amount; }

    /** Air carries no meta; other stacks get an empty one on first use. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (meta == null) meta = new ItemMeta();
        // The same object each call, unlike Bukkit, which hands out a copy.
        return meta;
    }

    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
}
