// Stand-in for the Paper server API: what a player's interaction was.
package org.bukkit.event.block;

/**
 * Bukkit also has the left clicks and PHYSICAL.
 */
public enum Action { RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR }
