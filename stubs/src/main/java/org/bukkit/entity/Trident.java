// Stand-in for the Paper server API: a thrown trident.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Trident extends Projectile {
    public Trident(Location location, ProjectileSource shooter) { super(location, shooter); }
}
