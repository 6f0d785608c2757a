// Stand-in for the Paper server API: a side of a block and the step to its neighbour.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Only UP here; Bukkit has every side.
     */
    UP(0, 1, 0);

    final int dx, dy, dz;

    BlockFace(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
