/*
 * Stops players from throwing tridents while the combat-log manager reports them as in combat.
 * Both the trident option and combat logging must be enabled; otherwise the launch goes ahead
 * untouched.
 */
package com.drasavan.smputilities.listeners;

import com.drasavan.smputilities.SMPUtilities;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class TridentListener implements Listener {

    private final SMPUtilities plugin;

    public TridentListener(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onTridentThrow(ProjectileLaunchEvent e) {
        if (!plugin.getStateManager().isTridentEnabled()) return;
        if (!(e.getEntity() instanceof Trident)) return;
        // Only player throwers are checked, so tridents launched by any other shooter pass
        // through.
        if (!(e.getEntity().getShooter() instanceof Player p)) return;
        if (!plugin.getStateManager().isCombatLogEnabled()) return;

        if (plugin.getCombatLogManager().isInCombat(p)) {
            e.setCancelled(true);
            p.sendMessage(Component.text("⚠ You cannot throw a trident while in combat!",
                    NamedTextColor.RED));
        }
    }
}
