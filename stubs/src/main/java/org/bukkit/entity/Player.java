// Stand-in for the Paper server API: an online player. The host sets what it is doing and reads
// what it was sent and which boss bars it sees.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends HumanEntity implements ProjectileSource {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> received = new ArrayList<>();
    private final Set<BossBar> bossBars = new LinkedHashSet<>();
    private boolean online = true;
    private boolean sneaking;
    private boolean sleeping;
    private Block targetBlock;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName()                     { return name; }
    public PlayerInventory getInventory()       { return inventory; }
    public boolean isOnline()                   { return online; }
    public void setOnline(boolean online)       { this.online = online; }
    public boolean isSneaking()                 { return sneaking; }
    public void setSneaking(boolean sneaking)   { this.sneaking = sneaking; }
    public boolean isSleeping()                 { return sleeping; }
    public void setSleeping(boolean sleeping)   { this.sleeping = sleeping; }
    /**
     * setSpawnLocation is ignored here, and there is no check that the player sleeps, unlike
     * Bukkit.
     */
    public void wakeup(boolean setSpawnLocation) { sleeping = false; }

    /** The block the host says this player looks at; transparent and range are the host's concern. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) { return targetBlock; }
    public void setTargetBlock(Block block)     { this.targetBlock = block; }

    /**
     * Only a text component works here, and its children are dropped; Paper takes any component.
     */
    public void sendMessage(Component message)  { received.add(((TextComponent) message).content()); }
    /** The plain text of every message sent, oldest first. */
    public List<String> getReceived()           { return received; }

    public void showBossBar(BossBar bar)        { bossBars.add(bar); }
    public void hideBossBar(BossBar bar)        { bossBars.remove(bar); }
    public Set<BossBar> getBossBars()           { return bossBars; }
}
