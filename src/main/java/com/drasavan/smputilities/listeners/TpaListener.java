/*
 * Bukkit listener that keeps a reference to the plugin and registers a handler for player quit
 * events.
 */
package com.drasavan.smputilities.listeners;

import com.drasavan.smputilities.SMPUtilities;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class TpaListener implements Listener {

    private final SMPUtilities plugin;

    public TpaListener(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
    }
}
