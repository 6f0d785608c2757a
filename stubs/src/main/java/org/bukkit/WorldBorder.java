// Stand-in for the Paper server API: a world's border, only its size.
package org.bukkit;

public class WorldBorder {

    private double size = 6.0E7;

    public double getSize()            { return size; }
    /**
     * No range check here; Bukkit rejects a size out of bounds.
     */
    public void setSize(double size)   { this.size = size; }
}
