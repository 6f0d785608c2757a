/*
 * Stores teleport requests in memory, grouped by the UUID of the target player. Each sender can
 * have one request per target; sending again replaces the old one. Requests expire in two ways: a
 * delayed task removes its own request after the timeout, and the lookups drop anything past its
 * expiresAt. List order is arrival order, so index 0 is the oldest surviving request.
 */
package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TpaManager {

    public record TpaRequest(UUID from, UUID to, long expiresAt) {}

    private final SMPUtilities plugin;
    // key = to-player UUID; list allows multiple incoming requests from different players
    private final Map<UUID, List<TpaRequest>> pending = new HashMap<>();

    public TpaManager(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    public int getTimeoutSeconds() {
        return plugin.getConfig().getInt("tpa.timeout-seconds", 60);
    }

    public void sendRequest(Player from, Player to) {
        UUID fromId = from.getUniqueId();
        UUID toId   = to.getUniqueId();
        // Removing the sender's old request first keeps at most one request per sender in each
        // list.
        List<TpaRequest> list = pending.computeIfAbsent(toId, k -> new ArrayList<>());
        // Remove existing request from same player
        list.removeIf(r -> r.from().equals(fromId));
        // Example: a 60 s timeout gives an expiry 60000 ms from now, and the cleanup task runs
        // after 1200 ticks.
        long expires = System.currentTimeMillis() + getTimeoutSeconds() * 1000L;
        TpaRequest req = new TpaRequest(fromId, toId, expires);
        list.add(req);

        new BukkitRunnable() {
            @Override public void run() {
                List<TpaRequest> l = pending.get(toId);
                // Matching on expiresAt as well means an older task cannot remove a newer request
                // the same sender made later.
                if (l != null) l.removeIf(r -> r.from().equals(fromId) && r.expiresAt() == expires);
            }
        }.runTaskLater(plugin, getTimeoutSeconds() * 20L);
    }

    /** Returns the oldest valid pending request for 'to', no matter who it is from. */
    public TpaRequest getRequest(Player to) {
        return getRequest(to, null);
    }

    /**
     * Finds a pending request for 'to' from the player named 'fromName'.
     * If fromName is null, returns the oldest request.
     */
    public TpaRequest getRequest(Player to, String fromName) {
        List<TpaRequest> list = pending.get(to.getUniqueId());
        if (list == null) return null;
        long now = System.currentTimeMillis();
        list.removeIf(r -> r.expiresAt() < now);
        if (fromName == null) return list.isEmpty() ? null : list.get(0);
        for (TpaRequest r : list) {
            Player p = plugin.getServer().getPlayer(r.from());
            if (p != null && p.getName().equalsIgnoreCase(fromName)) return r;
        }
        return null;
    }

    /**
     * Removes the request whether or not it has expired.
     */
    public void removeRequest(Player to, UUID fromId) {
        List<TpaRequest> list = pending.get(to.getUniqueId());
        if (list != null) list.removeIf(r -> r.from().equals(fromId));
    }

    /**
     * Prunes expired requests before answering, so a request that lapsed before its cleanup task
     * ran does not count.
     */
    public boolean hasPending(Player to) {
        List<TpaRequest> list = pending.get(to.getUniqueId());
        if (list == null) return false;
        long now = System.currentTimeMillis();
        list.removeIf(r -> r.expiresAt() < now);
        return !list.isEmpty();
    }
}
