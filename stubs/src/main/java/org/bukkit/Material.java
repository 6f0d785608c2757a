// Stand-in for the Paper server API: the materials the plug-in names, and a few for test input.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, EMERALD, WHEAT,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_SWORD, NETHERITE_PICKAXE, NETHERITE_AXE, NETHERITE_SHOVEL, NETHERITE_HOE,
    DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SHOVEL, DIAMOND_HOE,
    VILLAGER_SPAWN_EGG, HEAVY_CORE, MACE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, GOLD_NUGGET, APPLE,
    DIAMOND_BLOCK, SHULKER_BOX, QUARTZ_BLOCK, CHEST, BREEZE_ROD, IRON_INGOT;

    /** Case-insensitive lookup; null for an unknown name. */
    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, this stub neither strips a minecraft: prefix nor turns spaces into
            // underscores.
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
