/*
 * Converts netherite armor and tools into the matching diamond item while either netherite kind is
 * disabled in the plugin's state manager. The two flags are read fresh on every event, so toggling
 * them takes effect without re-registering the listener. A player's inventory is scanned 5 ticks
 * after they join, and again on the next tick after a click that involves a disabled item.
 * Picked-up stacks are swapped on the item entity during the pickup event. Every path uses
 * getReplacement to decide the diamond counterpart.
 */
package com.drasavan.smputilities.listeners;

import com.drasavan.smputilities.SMPUtilities;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class NetheriteListener implements Listener {

    private final SMPUtilities plugin;

    /**
     * Netherite-to-diamond lookups, one per kind of item, keyed by Material and filled once in the
     * static block below.
     */
    private static final Map<Material, Material> ARMOR_MAP = new EnumMap<>(Material.class);
    private static final Map<Material, Material> TOOL_MAP  = new EnumMap<>(Material.class);

    static {
        ARMOR_MAP.put(Material.NETHERITE_HELMET,     Material.DIAMOND_HELMET);
        ARMOR_MAP.put(Material.NETHERITE_CHESTPLATE, Material.DIAMOND_CHESTPLATE);
        ARMOR_MAP.put(Material.NETHERITE_LEGGINGS,   Material.DIAMOND_LEGGINGS);
        ARMOR_MAP.put(Material.NETHERITE_BOOTS,      Material.DIAMOND_BOOTS);
        TOOL_MAP.put(Material.NETHERITE_SWORD,     Material.DIAMOND_SWORD);
        TOOL_MAP.put(Material.NETHERITE_PICKAXE,   Material.DIAMOND_PICKAXE);
        TOOL_MAP.put(Material.NETHERITE_AXE,       Material.DIAMOND_AXE);
        TOOL_MAP.put(Material.NETHERITE_SHOVEL,    Material.DIAMOND_SHOVEL);
        TOOL_MAP.put(Material.NETHERITE_HOE,       Material.DIAMOND_HOE);
    }

    /**
     * These sets decide which map is consulted, so armor and tools can be disabled independently
     * of each other.
     */
    private static final Set<Material> NETHERITE_ARMOR = EnumSet.of(
            Material.NETHERITE_HELMET, Material.NETHERITE_CHESTPLATE,
            Material.NETHERITE_LEGGINGS, Material.NETHERITE_BOOTS);

    private static final Set<Material> NETHERITE_TOOLS = EnumSet.of(
            Material.NETHERITE_SWORD, Material.NETHERITE_PICKAXE,
            Material.NETHERITE_AXE, Material.NETHERITE_SHOVEL, Material.NETHERITE_HOE);

    public NetheriteListener(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    public void scanAndReplace(Player player) {
        boolean armorOff = plugin.getStateManager().isNetheriteArmorDisabled();
        boolean toolsOff = plugin.getStateManager().isNetheriteToolsDisabled();
        // When both flags are false nothing is disabled, so the scan returns before touching the
        // inventory.
        if (!armorOff && !toolsOff) return;

        PlayerInventory inv = player.getInventory();
        boolean changed = false;

        // Walks every slot index the inventory reports. A replaced stack keeps only its type and
        // amount, not enchantments, name or other meta.
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            if (item == null) continue;
            if (item.getType() == Material.AIR) continue;
            Material rep = getReplacement(item.getType(), armorOff, toolsOff);
            if (rep != null) { inv.setItem(i, new ItemStack(rep, item.getAmount())); changed = true; }
        }

        // The armor slots are read into an array, edited there and written back only when a change
        // was made.
        ItemStack[] armor = inv.getArmorContents();
        for (int i = 0; i < armor.length; i++) {
            if (armor[i] == null || armor[i].getType() == Material.AIR) continue;
            Material rep = getReplacement(armor[i].getType(), armorOff, toolsOff);
            if (rep != null) {
                // Rebuilt armor stacks always have an amount of 1.
                armor[i] = new ItemStack(rep, 1);
                changed = true;
            }
        }
        // `changed` covers both loops, so at most one message is sent per scan, however many items
        // were converted.
        if (changed) {
            inv.setArmorContents(armor);
            player.sendMessage(Component.text(
                    "⚠ Your netherite items were converted to diamond (netherite is disabled).",
                    NamedTextColor.GOLD));
        }
    }

    /**
     * Returns the diamond counterpart, or null when the material is not a disabled netherite item.
     * Example: NETHERITE_AXE with toolsOff true gives DIAMOND_AXE, while with only armorOff true
     * it gives null.
     */
    private Material getReplacement(Material mat, boolean armorOff, boolean toolsOff) {
        if (armorOff && NETHERITE_ARMOR.contains(mat)) return ARMOR_MAP.get(mat);
        if (toolsOff && NETHERITE_TOOLS.contains(mat)) return TOOL_MAP.get(mat);
        return null;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent e) {
        // Defers the scan by 5 ticks (a quarter second at 20 ticks per second) instead of scanning
        // inside the join event itself.
        plugin.getServer().getScheduler().runTaskLater(plugin,
                () -> scanAndReplace(e.getPlayer()), 5L);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPickup(PlayerPickupItemEvent e) {
        boolean armorOff = plugin.getStateManager().isNetheriteArmorDisabled();
        boolean toolsOff = plugin.getStateManager().isNetheriteToolsDisabled();
        if (!armorOff && !toolsOff) return;
        // Only the stack on the ground is swapped, and its amount is carried over to the diamond
        // stack.
        Material mat = e.getItem().getItemStack().getType();
        Material rep = getReplacement(mat, armorOff, toolsOff);
        if (rep != null) {
            e.setCancelled(true);
            e.getItem().setItemStack(new ItemStack(rep, e.getItem().getItemStack().getAmount()));
            e.setCancelled(false);
            e.getPlayer().sendMessage(Component.text(
                    "⚠ Netherite converted to diamond on pickup.",
                    NamedTextColor.GOLD));
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player player)) return;
        boolean armorOff = plugin.getStateManager().isNetheriteArmorDisabled();
        boolean toolsOff = plugin.getStateManager().isNetheriteToolsDisabled();
        if (!armorOff && !toolsOff) return;
        // The cursor holds the item being placed, so it is checked before the clicked slot.
        ItemStack item = e.getCursor();
        // A shift-click moves the clicked item and leaves the cursor empty, so that item is checked.
        if (item == null || item.getType() == Material.AIR) item = e.getCurrentItem();
        if (item == null || item.getType() == Material.AIR) return;
        Material rep = getReplacement(item.getType(), armorOff, toolsOff);
        if (rep != null) {
            // The scan runs on the next tick, after the click has moved the item. It covers the
            // whole inventory, not just the clicked slot.
            plugin.getServer().getScheduler().runTask(plugin, () -> scanAndReplace(player));
        }
    }
}
