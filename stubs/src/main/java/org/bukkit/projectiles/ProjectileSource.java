// Stand-in for the Paper server API: what can launch a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {}
