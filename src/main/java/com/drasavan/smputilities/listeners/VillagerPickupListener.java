/*
 * Lets a sneaking player right-click a villager to turn it into a tagged villager spawn egg, then
 * right-click with that egg to spawn it back. The egg's persistent data container carries a flag
 * byte, the trades as a string from VillagerPickupManager, and the profession name, level and
 * experience. Keys for these are built once in the constructor. Placing reads the same keys back
 * in a set order: profession, level and experience first, then trades. Non-sneaking right-clicks
 * on a villager while holding a stored egg are cancelled, so only the placement handler uses the
 * egg.
 */
package com.drasavan.smputilities.listeners;

import com.drasavan.smputilities.SMPUtilities;
import com.drasavan.smputilities.managers.VillagerPickupManager;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class VillagerPickupListener implements Listener {

    private final SMPUtilities plugin;
    /**
     * Pickup and placement must build the same key names, or stored eggs will not be recognised or
     * restored.
     */
    private final NamespacedKey tradeKey;
    private final NamespacedKey flagKey;
    private final NamespacedKey professionKey;
    private final NamespacedKey levelKey;
    private final NamespacedKey experienceKey;

    public VillagerPickupListener(SMPUtilities plugin) {
        this.plugin   = plugin;
        this.tradeKey = new NamespacedKey(plugin, "villager_trades");
        this.flagKey  = new NamespacedKey(plugin, VillagerPickupManager.VILLAGER_HEAD_TAG);
        this.professionKey = new NamespacedKey(plugin, "villager_profession");
        this.levelKey      = new NamespacedKey(plugin, "villager_level");
        this.experienceKey = new NamespacedKey(plugin, "villager_experience");
    }

    // ── Pick up villager ──────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onVillagerInteract(PlayerInteractEntityEvent e) {
        if (!plugin.getStateManager().isVillagerPickupEnabled()) return;
        // Only the main-hand event is handled, since the interaction can fire once per hand.
        if (e.getHand() != EquipmentSlot.HAND) return;
        if (!(e.getRightClicked() instanceof Villager villager)) return;

        Player p = e.getPlayer();
        if (!p.isSneaking()) { // pickup requires sneaking
            // A stored egg used on a villager would spawn a tradeless baby and use up the egg.
            ItemMeta heldMeta = p.getInventory().getItemInMainHand().getItemMeta();
            if (heldMeta != null && heldMeta.getPersistentDataContainer().has(flagKey, PersistentDataType.BYTE))
                e.setCancelled(true);
            return;
        }
        // Cancelling here stops the normal trade window from opening.
        e.setCancelled(true);

        // Trades are serialized first, while the villager and its recipes still exist.
        String tradesJson = plugin.getVillagerPickupManager().serializeTrades(villager);

        // Create a spawn egg with the villager's trades in its PDC
        ItemStack egg = new ItemStack(Material.VILLAGER_SPAWN_EGG);
        ItemMeta meta  = egg.getItemMeta();
        if (meta != null) {
            meta.displayName(Component.text("§6Villager (Stored)", NamedTextColor.GOLD));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Right-click to place", NamedTextColor.GRAY));
            // The lore count is the number of recipes at pickup time.
            lore.add(Component.text("Trades: " + villager.getRecipes().size(), NamedTextColor.GRAY));
            meta.lore(lore);

            // Both handlers check only whether this flag key is present; its value is never read.
            meta.getPersistentDataContainer().set(flagKey, PersistentDataType.BYTE, (byte)1);
            meta.getPersistentDataContainer().set(tradeKey, PersistentDataType.STRING, tradesJson);
            // The job is kept with the trades, as a jobless villager gets new trades on taking one.
            meta.getPersistentDataContainer().set(professionKey, PersistentDataType.STRING, villager.getProfession().name());
            meta.getPersistentDataContainer().set(levelKey, PersistentDataType.INTEGER, villager.getVillagerLevel());
            meta.getPersistentDataContainer().set(experienceKey, PersistentDataType.INTEGER, villager.getVillagerExperience());
            egg.setItemMeta(meta);
        }

        // Removal comes after every value has been copied into the egg's meta.
        villager.remove();
        // Drop the egg at the player's feet if the inventory is full
        p.getInventory().addItem(egg).values()
                .forEach(left -> p.getWorld().dropItemNaturally(p.getLocation(), left));

        p.sendMessage(Component.text("📦 Villager picked up! Right-click to place.",
                NamedTextColor.GREEN));
    }

    // ── Place / spawn villager ────────────────────────────────────────────────

    // Air clicks arrive cancelled, so cancelled events are let in and only a denied item use stops.
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlaceVillager(PlayerInteractEvent e) {
        // A DENY on item use means another handler blocked it, so the egg is left alone.
        if (e.useItemInHand() == Event.Result.DENY) return;
        if (!plugin.getStateManager().isVillagerPickupEnabled()) return;
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK
                && e.getAction() != Action.RIGHT_CLICK_AIR) return;
        if (e.getHand() != EquipmentSlot.HAND) return;
        Player p = e.getPlayer();
        // Sneaking right-clicks are ignored here.
        if (p.isSneaking()) return;

        ItemStack held = p.getInventory().getItemInMainHand();
        if (held.getType() != Material.VILLAGER_SPAWN_EGG) return;
        ItemMeta meta = held.getItemMeta();
        if (meta == null) return;
        if (!meta.getPersistentDataContainer().has(flagKey, PersistentDataType.BYTE)) return;

        // Cancelling keeps the vanilla spawn egg from also spawning a plain villager or being used
        // up by the game.
        e.setCancelled(true);

        Location spawnLoc;
        if (e.getClickedBlock() != null) {
            // A block click spawns on the clicked face, centred on it. Clicking the top of the
            // block at (10, 64, 10) gives (10.5, 65, 10.5).
            spawnLoc = e.getClickedBlock().getRelative(e.getBlockFace()).getLocation().add(0.5, 0, 0.5);
        } else {
            // An air click takes the first non-air block within 5 blocks along the line of sight,
            // or the block at that range, and spawns one block above it, centred.
            spawnLoc = p.getTargetBlock(null, 5).getLocation().add(0.5, 1, 0.5);
        }

        String tradesJson = meta.getPersistentDataContainer().get(tradeKey, PersistentDataType.STRING);
        Villager villager = (Villager) p.getWorld().spawnEntity(spawnLoc, EntityType.VILLAGER);

        // The job comes back before the trades, since a change of profession resets them. Eggs
        // stored without a job place a jobless villager.
        String profession = meta.getPersistentDataContainer().get(professionKey, PersistentDataType.STRING);
        if (profession != null) {
            villager.setProfession(Villager.Profession.valueOf(profession));
            // Level and experience are unboxed from Integer. At pickup they are written together
            // with the profession, so a profession entry comes with both.
            villager.setVillagerLevel(meta.getPersistentDataContainer().get(levelKey, PersistentDataType.INTEGER));
            villager.setVillagerExperience(meta.getPersistentDataContainer().get(experienceKey, PersistentDataType.INTEGER));
        }

        // Restore trades
        if (tradesJson != null && !tradesJson.isEmpty()) {
            List<MerchantRecipe> recipes = plugin.getVillagerPickupManager().deserializeTrades(tradesJson);
            // An empty parse result leaves the villager with whatever recipes it has after its
            // profession was set.
            if (!recipes.isEmpty()) villager.setRecipes(recipes);
        }

        // One egg is taken from the held stack, and the last one leaves the hand empty.
        if (held.getAmount() > 1) {
            held.setAmount(held.getAmount() - 1);
        } else {
            p.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        }
        p.sendMessage(Component.text("✅ Villager placed!", NamedTextColor.GREEN));
    }
}
