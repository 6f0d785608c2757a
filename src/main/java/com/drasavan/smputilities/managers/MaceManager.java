/*
 * Records the time of each player's last tracked mace use and compares it with a cooldown read
 * fresh from config on each call. A config change therefore also applies to timestamps already
 * stored.
 */
package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MaceManager {

    private final SMPUtilities plugin;
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public MaceManager(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    public int getCooldownSeconds() {
        return plugin.getConfig().getInt("nerfed-mace.cooldown-seconds", 30);
    }

    /** Maximum damage in hearts to apply per hit */
    public double getMaxDamageHearts() {
        return plugin.getConfig().getDouble("nerfed-mace.max-damage-hearts", 7.0);
    }

    public boolean isOnCooldown(Player p) {
        Long ts = cooldowns.get(p.getUniqueId());
        if (ts == null) return false;
        // Elapsed time is cut to whole seconds. With a 30 s cooldown, 29.9 s elapsed gives 29 and
        // the player is still on cooldown, while 30.0 s gives 30 and they are not.
        return (System.currentTimeMillis() - ts) / 1000L < getCooldownSeconds();
    }

    public long getRemaining(Player p) {
        Long ts = cooldowns.get(p.getUniqueId());
        if (ts == null) return 0;
        // Example: 30 s cooldown and 12.4 s elapsed gives 30 - 12 = 18. The floor at 0 covers
        // timestamps older than the cooldown.
        long r = getCooldownSeconds() - (System.currentTimeMillis() - ts) / 1000L;
        return Math.max(0, r);
    }

    public void setCooldown(Player p) { cooldowns.put(p.getUniqueId(), System.currentTimeMillis()); }
    public void clearCooldown(Player p) { cooldowns.remove(p.getUniqueId()); }
}
