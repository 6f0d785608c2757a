// Stand-in for the Paper server API: a player clicks a block or the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private final Action action;
    private final Block clickedBlock;
    private final BlockFace blockFace;
    private final EquipmentSlot hand;
    private Event.Result useItemInHand = Event.Result.DEFAULT;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock, BlockFace blockFace,
                               EquipmentSlot hand) {
        super(player);
        this.action = action;
        this.clickedBlock = clickedBlock;
        this.blockFace = blockFace;
        this.hand = hand;
        // The host hands in a click on air with the block use denied, so it arrives cancelled.
        super.setCancelled(clickedBlock == null);
    }

    /** Cancelling denies the item use as well; un-cancelling lets both go ahead. */
    @Override public void setCancelled(boolean cancel) {
        super.setCancelled(cancel);
        useItemInHand = cancel ? Event.Result.DENY : Event.Result.DEFAULT;
    }

    public Event.Result useItemInHand() { return useItemInHand; }

    public Action getAction()         { return action; }
    public Block getClickedBlock()    { return clickedBlock; }
    public BlockFace getBlockFace()   { return blockFace; }
    public EquipmentSlot getHand()    { return hand; }
}
