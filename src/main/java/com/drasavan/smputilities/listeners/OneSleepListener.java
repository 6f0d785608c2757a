/*
 * When one player gets into a bed in an overworld and the one-sleep option is on, it checks the
 * world two ticks later. If it is night or thundering, it skips to morning and clears the weather.
 * It then wakes every sleeper in that world and tells its players who slept.
 */
package com.drasavan.smputilities.listeners;

import com.drasavan.smputilities.SMPUtilities;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;

public class OneSleepListener implements Listener {

    private final SMPUtilities plugin;

    public OneSleepListener(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBedEnter(PlayerBedEnterEvent e) {
        if (!plugin.getStateManager().isOneSleepEnabled()) return;
        // Only successful bed entries count; any other enter result returns here.
        if (e.getBedEnterResult() != PlayerBedEnterEvent.BedEnterResult.OK) return;

        Player sleeper = e.getPlayer();
        World world = sleeper.getWorld();

        if (world.getEnvironment() != World.Environment.NORMAL) return;

        // Check time and weather a couple of ticks after the player lies down
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // Night is ticks 12300 to 23999 of the day cycle. For example, a time of 13000 counts
            // as night and 6000 does not.
            boolean isNight  = world.getTime() >= 12300 && world.getTime() < 24000;
            boolean isStorming = world.isThundering();

            if (!isNight && !isStorming) return;

            // Skip to morning
            world.setTime(0);
            world.setStorm(false);
            world.setThundering(false);

            // Wake all sleeping players
            for (Player p : world.getPlayers()) {
                if (p.isSleeping()) {
                    p.wakeup(true);
                }
            }

            // The storm wording wins when both hold, since isStorming was captured before the
            // weather was cleared.
            String msg = isStorming
                    ? "⛅ " + sleeper.getName() + " slept through the storm!"
                    : "🌙 " + sleeper.getName() + " slept through the night!";

            world.getPlayers().forEach(p ->
                p.sendMessage(Component.text(msg, NamedTextColor.AQUA)));

        }, 2L);
    }
}
