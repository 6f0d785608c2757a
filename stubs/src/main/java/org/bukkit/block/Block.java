// Stand-in for the Paper server API: a block position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public record Block(World world, int x, int y, int z) {

    public Block getRelative(BlockFace face) {
        return new Block(world, x + face.dx, y + face.dy, z + face.dz);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
