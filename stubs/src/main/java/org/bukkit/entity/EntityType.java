// Stand-in for the Paper server API: the kinds of entity the plug-in spawns.
package org.bukkit.entity;

/**
 * Only VILLAGER here; Bukkit lists every entity type.
 */
public enum EntityType { VILLAGER }
