/*
 * Tracks which players are tagged as in combat, keyed by UUID, with a red countdown boss bar and a
 * repeating task for each tagged player. tag() creates an entry, or only pushes back the deadline
 * in expiresAt if one exists. The per-player task redraws the bar once a second until that
 * deadline passes. isInCombat() also checks the deadline and evicts stale entries on read.
 * forceRemove() is the one teardown path, used by the task, removeEntry() and cleanup(), and it
 * clears both maps together.
 */
package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class CombatLogManager {

    private final SMPUtilities plugin;
    // uuid → [BossBar, BukkitTask (countdown)]
    private final Map<UUID, CombatEntry> inCombat = new HashMap<>();
    /**
     * Absolute deadline in epoch milliseconds per tagged player; it is the only value a re-tag
     * changes.
     */
    private final Map<UUID, Long> expiresAt = new HashMap<>();

    private record CombatEntry(BossBar bossBar, BukkitTask task) {}

    public CombatLogManager(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    public int getTimerSeconds() {
        return plugin.getConfig().getInt("combat-log.timer-seconds", 15);
    }

    /**
     * Removing the entry here means a lapsed tag is cleared even if the countdown task has not run
     * yet.
     */
    public boolean isInCombat(Player p) {
        if (!inCombat.containsKey(p.getUniqueId())) return false;
        if (System.currentTimeMillis() >= expiresAt.getOrDefault(p.getUniqueId(), 0L)) {
            forceRemove(p.getUniqueId());
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the combat-log feature or the plugin master switch is off, or when the
     * player is offline.
     */
    public void tag(Player p) {
        if (!plugin.getStateManager().isCombatLogEnabled()) return;
        if (!p.isOnline()) return;
        int secs = getTimerSeconds();
        long newExpiry = System.currentTimeMillis() + secs * 1000L;

        // A re-tag leaves the existing bar and task in place; the running task picks up the new
        // deadline on its next tick.
        if (inCombat.containsKey(p.getUniqueId())) {
            // Already in combat — just reset timer
            expiresAt.put(p.getUniqueId(), newExpiry);
            return;
        }

        // New combat entry — show boss bar and start countdown task
        BossBar bar = BossBar.bossBar(
                Component.text("⚔ Combat: " + secs + "s", NamedTextColor.RED),
                1.0f, BossBar.Color.RED, BossBar.Overlay.PROGRESS);
        p.showBossBar(bar);
        expiresAt.put(p.getUniqueId(), newExpiry);

        // The first run is 20 ticks after the tag, then every 20 ticks, so the bar updates about
        // once a second.
        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                if (!p.isOnline()) {
                    forceRemove(p.getUniqueId());
                    cancel();
                    return;
                }
                // Integer division rounds down, so with 14.6 s left this gives 14 and with under
                // one second left it gives 0, which ends the tag.
                long remaining = (expiresAt.getOrDefault(p.getUniqueId(), 0L) - System.currentTimeMillis()) / 1000L;
                if (remaining <= 0) {
                    forceRemove(p.getUniqueId());
                    cancel();
                    return;
                }
                // secs is the timer captured when the bar was made; the clamp keeps the fraction
                // in 0..1 even if remaining exceeds it. Example: 14 of 15 gives about 0.93.
                float progress = Math.max(0f, Math.min(1f, (float) remaining / secs));
                bar.progress(progress);
                bar.name(Component.text("⚔ Combat: " + remaining + "s",
                        remaining <= 5 ? NamedTextColor.DARK_RED : NamedTextColor.RED));
            }
        }.runTaskTimer(plugin, 20L, 20L);

        inCombat.put(p.getUniqueId(), new CombatEntry(bar, task));
    }

    public void removeEntry(Player p) {
        forceRemove(p.getUniqueId());
    }

    /**
     * Safe to call for unknown UUIDs. The bar is hidden only if the player is still online.
     */
    private void forceRemove(UUID uuid) {
        CombatEntry entry = inCombat.remove(uuid);
        expiresAt.remove(uuid);
        if (entry != null) {
            entry.task().cancel();
            Player p = plugin.getServer().getPlayer(uuid);
            if (p != null && p.isOnline()) p.hideBossBar(entry.bossBar());
        }
    }

    public void cleanup() {
        // Iterates over a copy because forceRemove() removes keys from inCombat while the loop
        // runs.
        for (UUID uuid : new HashSet<>(inCombat.keySet())) forceRemove(uuid);
    }

    /**
     * A read-only live view of the current keys, so it reflects later tags and removals.
     */
    public Set<UUID> getCombatants() { return Collections.unmodifiableSet(inCombat.keySet()); }
}
