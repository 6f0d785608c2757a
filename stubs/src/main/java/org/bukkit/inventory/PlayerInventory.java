// Stand-in for the Paper server API: 36 storage slots (slot 0 is the main hand) and 4 armor slots.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public int getSize()                              { return slots.length; }
    public ItemStack getItem(int slot)                { return slots[slot]; }
    public void setItem(int slot, ItemStack item)     { slots[slot] = item; }
    public ItemStack[] getArmorContents()             { return armor.clone(); }
    public void setArmorContents(ItemStack[] items)   { armor = items.clone(); }

    public ItemStack getItemInMainHand() {
        return slots[0] != null ? slots[0] : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item)     { slots[0] = item; }

    /** Each stack goes to the first empty slot; what did not fit comes back by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        // No merging into matching stacks here, unlike Bukkit, which fills those first.
        for (int i = 0; i < items.length; i++) {
            int free = firstEmpty();
            if (free < 0) left.put(i, items[i]);
            else slots[free] = items[i];
        }
        return left;
    }

    private int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null || slots[i].getType() == Material.AIR) return i;
        }
        return -1;
    }
}
