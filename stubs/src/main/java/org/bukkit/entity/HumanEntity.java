// Stand-in for the Paper server API: an entity that can click in inventories.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class HumanEntity extends Entity {
    protected HumanEntity(Location location) { super(location); }
}
