// Stand-in for the Paper server API: a world keeping time, weather, PvP, border, players and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final Environment environment;
    private final WorldBorder border = new WorldBorder();
    private final List<Player> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private boolean pvp = true;
    private boolean storm;
    private boolean thundering;
    private long time;

    public World(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment()        { return environment; }
    public WorldBorder getWorldBorder()        { return border; }
    public boolean getPVP()                    { return pvp; }
    public void setPVP(boolean pvp)            { this.pvp = pvp; }
    /**
     * No wrap here, unlike Bukkit, where getTime is the time of day from 0 to 23999.
     */
    public long getTime()                      { return time; }
    public void setTime(long time)             { this.time = time; }
    public boolean hasStorm()                  { return storm; }
    public void setStorm(boolean storm)        { this.storm = storm; }
    public boolean isThundering()              { return thundering; }
    public void setThundering(boolean thunder) { this.thundering = thunder; }
    /** Live list: the host adds players who join here and removes those who quit. */
    public List<Player> getPlayers()           { return players; }
    /** Live list of what was spawned or dropped here and not removed. */
    public List<Entity> getEntities()          { return entities; }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(location.clone(), item);
        entities.add(dropped);
        return dropped;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case VILLAGER -> new Villager(location.clone());
        };
        entities.add(entity);
        return entity;
    }
}
