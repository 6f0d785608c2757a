// Stand-in for the Paper server API: a player tries to enter a bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBedEnterEvent extends PlayerEvent implements Cancellable {

    public enum BedEnterResult { OK, NOT_POSSIBLE_NOW }

    private final BedEnterResult result;

    public PlayerBedEnterEvent(Player player, BedEnterResult result) {
        super(player);
        this.result = result;
    }

    public BedEnterResult getBedEnterResult() { return result; }
}
