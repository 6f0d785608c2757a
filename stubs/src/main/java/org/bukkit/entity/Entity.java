// Stand-in for the Paper server API: something in a world, with an id and a location.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {

    private final UUID id = UUID.randomUUID();
    private final Location location;

    protected Entity(Location location) {
        this.location = location;
    }

    public UUID getUniqueId()       { return id; }
    public World getWorld()         { return location.getWorld(); }
    public Location getLocation()   { return location.clone(); }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
