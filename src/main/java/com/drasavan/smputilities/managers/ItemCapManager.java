/*
 * Holds per-material quantity caps read from the "item-caps" config section. Every change goes
 * both to the in-memory map and to the config file, which is then saved. Materials without a cap
 * report Integer.MAX_VALUE, so callers can compare counts without a special case.
 */
package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class ItemCapManager {

    private final SMPUtilities plugin;
    private final Map<Material, Integer> caps = new HashMap<>();

    public ItemCapManager(SMPUtilities plugin) {
        this.plugin = plugin;
        load();
    }

    /**
     * Rebuilds the map from scratch. Keys are upper-cased before matching, and names that match no
     * Material are skipped.
     */
    public void load() {
        caps.clear();
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("item-caps");
        if (sec == null) return;
        for (String key : sec.getKeys(false)) {
            Material mat = Material.matchMaterial(key.toUpperCase());
            if (mat != null) caps.put(mat, sec.getInt(key));
        }
    }

    public void setCap(Material mat, int amount) {
        // Zero or a negative amount removes the cap. The config path uses the lower-case name,
        // e.g. TOTEM_OF_UNDYING becomes item-caps.totem_of_undying.
        if (amount <= 0) {
            caps.remove(mat);
            plugin.getConfig().set("item-caps." + mat.name().toLowerCase(), null);
        } else {
            caps.put(mat, amount);
            plugin.getConfig().set("item-caps." + mat.name().toLowerCase(), amount);
        }
        plugin.saveConfig();
    }

    public void clearCap(Material mat) {
        caps.remove(mat);
        plugin.getConfig().set("item-caps." + mat.name().toLowerCase(), null);
        plugin.saveConfig();
    }

    public boolean hasCap(Material mat)  { return caps.containsKey(mat); }
    /**
     * A material with no cap gets Integer.MAX_VALUE, so any count is under it.
     */
    public int  getCap(Material mat)     { return caps.getOrDefault(mat, Integer.MAX_VALUE); }
    public Map<Material, Integer> getCaps() { return Collections.unmodifiableMap(caps); }
}
