// Stand-in for the Paper server API: handler order, first to last.
package org.bukkit.event;

/**
 * Bukkit also has LOWEST, LOW and HIGHEST.
 */
public enum EventPriority { NORMAL, HIGH, MONITOR }
