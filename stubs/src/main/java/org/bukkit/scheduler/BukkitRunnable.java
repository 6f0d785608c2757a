// Stand-in for the Paper server API: a task body that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return task = plugin.getServer().getScheduler().schedule(this, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = plugin.getServer().getScheduler().schedule(this, delay, Math.max(1, period));
    }

    public void cancel() {
        // Before scheduling this throws NullPointerException; Paper throws IllegalStateException.
        task.cancel();
    }
}
