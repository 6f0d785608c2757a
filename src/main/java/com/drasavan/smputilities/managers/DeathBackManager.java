/*
 * Keeps one remembered location per player UUID, in memory only. getDeathLocation() reads it
 * without removing it. consumeDeathLocation() returns it and removes it, so it can be used once.
 */
package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DeathBackManager {

    private final SMPUtilities plugin;
    private final Map<UUID, Location> deathLocations = new HashMap<>();

    public DeathBackManager(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    public void setDeathLocation(Player p, Location loc) {
        // Stores a clone so later changes to the caller's Location do not alter the saved one.
        deathLocations.put(p.getUniqueId(), loc.clone());
    }

    public Location getDeathLocation(Player p) {
        return deathLocations.get(p.getUniqueId());
    }

    public Location consumeDeathLocation(Player p) {
        return deathLocations.remove(p.getUniqueId());
    }

    public boolean hasDeathLocation(Player p) {
        return deathLocations.containsKey(p.getUniqueId());
    }
}
