/*
 * Empty listener that takes the plugin and registers no handlers.
 */
package com.drasavan.smputilities.listeners;

import com.drasavan.smputilities.SMPUtilities;

import org.bukkit.event.Listener;

public class StringDuperListener implements Listener {
    public StringDuperListener(SMPUtilities plugin) {}
}
