/*
 * Drives the plug-in end to end on an in-process server. Each test may first write a config.yml
 * into a temporary plugins folder, then calls start to load the plug-in and join one player. It
 * then fires events or advances scheduler ticks and checks worlds, inventories, messages, boss
 * bars and saved config. A handler on the SMPUtilities logger collects log messages for
 * assertions. Tests that restart call server.shutdown and then start again on the same folder, so
 * whatever the plug-in saved is read back. Timers that read the wall clock get short Thread.sleep
 * calls next to the ticks.
 */
package com.drasavan.smputilities;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.drasavan.smputilities.managers.CombatLogManager;
import com.drasavan.smputilities.managers.DeathBackManager;
import com.drasavan.smputilities.managers.ItemCapManager;
import com.drasavan.smputilities.managers.MaceManager;
import com.drasavan.smputilities.managers.StateManager;
import com.drasavan.smputilities.managers.TpaManager;
import com.drasavan.smputilities.managers.TrustManager;
import com.drasavan.smputilities.recipes.CustomRecipes;

import io.papermc.paper.configuration.GlobalConfiguration;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Trident;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through the plug-in as the stand-in server loads it (plugin.yml, then onEnable), then
 * the rules those jobs rest on.
 */
class SMPUtilitiesTest {

    /**
     * JUnit gives each test method its own empty directory, so a test starts with no saved config
     * unless it calls config first; within one test the directory outlives a shutdown and restart.
     */
    @TempDir Path plugins;
    /**
     * All of these are reassigned by start, so after a restart they refer to the new server, its
     * new worlds and the newly joined player.
     */
    Server server;
    World overworld, nether, end;
    Player player;
    SMPUtilities plugin;

    /**
     * Holds the message text of every record the handler receives, in arrival order; test 3 reads
     * the last entry.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Only publish does work; flush and close have nothing to release because records go straight
     * into the list.
     */
    final Handler logHandler = new Handler() {
        @Override public void publish(LogRecord r) { log.add(r.getMessage()); }
        @Override public void flush() {}
        @Override public void close() {}
    };

    /**
     * The logger is shared by the whole JVM, so the handler is added before each test and removed
     * after it; without the removal, later tests would keep writing into an earlier test's list.
     */
    @BeforeEach void listen()  { Logger.getLogger("SMPUtilities").addHandler(logHandler); }
    @AfterEach  void forget()  { Logger.getLogger("SMPUtilities").removeHandler(logHandler); }

    /** A fresh server with three dimensions, the plug-in loaded from plugin.yml and one player. */
    SMPUtilities start() throws Exception {
        // The three worlds exist before the plug-in loads, so the PvP and border steps in onEnable
        // find them.
        server = new Server();
        overworld = server.addWorld(World.Environment.NORMAL);
        nether = server.addWorld(World.Environment.NETHER);
        end = server.addWorld(World.Environment.THE_END);
        // The plug-in is loaded from the temporary folder; its data folder is the SMPUtilities
        // subfolder, which is where config writes and where the assertions read the saved file.
        plugin = (SMPUtilities) server.loadPlugin(plugins.toFile());
        // The player joins after enable, so join-time listeners are already registered when "Alex"
        // arrives.
        player = server.join("Alex", overworld);
        return plugin;
    }

    /**
     * Only has an effect if it is called before start, since the plug-in reads config.yml while
     * enabling.
     */
    void config(String yaml) throws Exception {
        Path file = plugins.resolve("SMPUtilities/config.yml");
        // The data folder does not exist yet in a fresh temporary directory, so writing the file
        // would fail without this.
        Files.createDirectories(file.getParent());
        Files.writeString(file, yaml);
    }

    /**
     * Passing events through the server's plugin manager lets every listener the plug-in
     * registered see them, in the order the server uses.
     */
    void fire(Event e)        { server.getPluginManager().callEvent(e); }
    /**
     * Delayed and repeating tasks run only when enough ticks pass; the tests step one tick at a
     * time to see the state before and after a delayed task.
     */
    void tick(int ticks)      { server.getScheduler().tick(ticks); }
    /**
     * Throws if the player has received nothing yet, so it is called only after an action that
     * must send a message.
     */
    static String last(Player p) { return p.getReceived().get(p.getReceived().size() - 1); }
    /**
     * The cast assumes the bar name is a plain text component, which the combat bar is.
     */
    static String text(BossBar bar) { return ((TextComponent) bar.name()).content(); }

    // ─── 1. Load, enable, disable ───────────────────────────────────────────

    @Test
    void enableAppliesStoredStateAndDisableCleansUp() throws Exception {
        // PvP off and borders on, but no sizes, so onEnable's stored-state steps must act, and the
        // sizes seen are the plug-in's defaults.
        config("pvp:\n  enabled: false\ndimension-border:\n  enabled: true\n");
        start();
        // Default config, so every recipe is registered; the mace smelt counts twice, once per
        // smelting key.
        assertEquals(6, server.getRecipes().size());   // five recipes, the mace smelt under two keys
        assertFalse(overworld.getPVP());
        assertFalse(end.getPVP());
        assertEquals(1000.0, end.getWorldBorder().getSize());
        assertEquals(5000.0, nether.getWorldBorder().getSize());
        // Attribute swap is applied on every start, and this line shows the stored value defaults
        // to true.
        assertTrue(log.contains("attribute-swap set to: true"));

        // Tagging gives the player a combat bar, so the empty check after shutdown shows that
        // disable removed it.
        plugin.getCombatLogManager().tag(player);
        server.shutdown();
        // Both checks rely on shutdown having disabled the plug-in.
        assertTrue(server.getRecipes().isEmpty());
        assertTrue(player.getBossBars().isEmpty());
    }

    // ─── 2. Feature toggles ─────────────────────────────────────────────────

    @Test
    void togglesAreReadGatedAndReadBackAfterRestart() throws Exception {
        // Only one-sleep is switched off; the next two checks show trident defaults on and tpa
        // defaults off.
        config("one-sleep:\n  enabled: false\n");
        StateManager state = start().getStateManager();
        assertFalse(state.isOneSleepEnabled());
        assertTrue(state.isTridentEnabled());
        assertFalse(state.isTpaEnabled());

        state.setNetheriteToolsDisabled(true);
        // With the master switch off, the feature getters report false even though netherite-tools
        // was just stored as true; PvP still reads true, so it is not gated by the switch.
        state.setPluginEnabled(false);
        assertFalse(state.isTridentEnabled());
        assertFalse(state.isNetheriteToolsDisabled());
        assertTrue(state.isPvpEnabled());
        // Setters save to disk at once, and the saved file already carries the trust max-limit
        // default of 0.
        assertTrue(Files.readString(plugins.resolve("SMPUtilities/config.yml")).contains("max-limit: 0"));

        server.shutdown();
        // After the restart the master switch is still off, and turning it back on brings back the
        // stored netherite-tools value and the configured one-sleep value.
        state = start().getStateManager();
        assertFalse(state.isPluginEnabled());
        state.setPluginEnabled(true);
        assertTrue(state.isNetheriteToolsDisabled());
        assertTrue(state.isTridentEnabled());
        assertFalse(state.isOneSleepEnabled());
    }

    // ─── 3. Server-wide state ───────────────────────────────────────────────

    @Test
    void serverWideStateReachesWorldsAndPaper() throws Exception {
        StateManager state = start().getStateManager();
        // Read before any border change, so later asserts can show which worlds the border step
        // leaves alone.
        double defaultBorder = end.getWorldBorder().getSize();   // the toggle is off by default
        // The setter writes the live global flag directly, so this checks that flag rather than
        // the config.
        assertTrue(GlobalConfiguration.get().unsupportedSettings.allowUnsafeUseOfAttributeSwap);
        state.setAttributeSwapEnabled(false);
        assertFalse(GlobalConfiguration.get().unsupportedSettings.allowUnsafeUseOfAttributeSwap);
        // The flag lives in a JVM-wide singleton, so it is set back to true for the tests that run
        // after this one.
        state.setAttributeSwapEnabled(true);

        // The PvP setter reaches every world at once, with no separate apply call.
        state.setPvpEnabled(false);
        assertFalse(overworld.getPVP());
        assertFalse(nether.getPVP());

        // Setting a size only stores it; the end border moves when applyDimensionBorders runs, and
        // the overworld keeps its original size.
        state.setEndBorderSize(800);
        assertEquals(defaultBorder, end.getWorldBorder().getSize());
        state.applyDimensionBorders();
        assertEquals(800.0, end.getWorldBorder().getSize());
        assertEquals(5000.0, nether.getWorldBorder().getSize());
        assertEquals(defaultBorder, overworld.getWorldBorder().getSize());

        state.setVanillaRedstoneEnabled(false);
        // Turning vanilla redstone off logs the alternate redstone implementation as the last
        // record.
        assertTrue(log.get(log.size() - 1).contains("redstone-implementation: ALTERNATE_CURRENT"));
    }

    // ─── 4. Netherite downgrade ─────────────────────────────────────────────

    @Test
    void netheriteBecomesDiamondOnJoinPickupAndClick() throws Exception {
        // With default settings, armor is replaced and tools are left alone.
        start();   // armor disabled, tools allowed by default
        Player steve = server.join("Steve", overworld);
        PlayerInventory inv = steve.getInventory();
        inv.setArmorContents(new ItemStack[]{new ItemStack(NETHERITE_BOOTS), null, null, null});
        inv.setItem(1, new ItemStack(NETHERITE_SWORD));
        // The join check runs after five ticks: the boots are still netherite after four and
        // diamond after the fifth, while the sword stays netherite.
        tick(4);
        assertEquals(NETHERITE_BOOTS, inv.getArmorContents()[0].getType());
        tick(1);
        assertEquals(DIAMOND_BOOTS, inv.getArmorContents()[0].getType());
        assertEquals(NETHERITE_SWORD, inv.getItem(1).getType());
        assertTrue(last(steve).contains("converted to diamond"));

        // A stack of two helmets: the pickup goes ahead, but the dropped stack itself becomes
        // diamond and keeps its amount.
        Item dropped = overworld.dropItemNaturally(steve.getLocation(), new ItemStack(NETHERITE_HELMET, 2));
        PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(steve, dropped);
        fire(pickup);
        assertFalse(pickup.isCancelled());
        assertEquals(DIAMOND_HELMET, dropped.getItemStack().getType());
        assertEquals(2, dropped.getItemStack().getAmount());

        inv.setItem(2, new ItemStack(NETHERITE_CHESTPLATE));
        // The click only schedules the check, so the slot is still netherite right after the event
        // and diamond one tick later.
        fire(new InventoryClickEvent(steve, new ItemStack(NETHERITE_CHESTPLATE), null));
        assertEquals(NETHERITE_CHESTPLATE, inv.getItem(2).getType());
        tick(1);
        assertEquals(DIAMOND_CHESTPLATE, inv.getItem(2).getType());

        inv.setItem(3, new ItemStack(NETHERITE_LEGGINGS));   // shift-clicked out of a chest
        // Only the second item here is netherite, the case of a shift-click out of a chest; the
        // next tick still finds and converts slot 3.
        fire(new InventoryClickEvent(steve, new ItemStack(AIR), new ItemStack(NETHERITE_LEGGINGS)));
        tick(1);
        assertEquals(DIAMOND_LEGGINGS, inv.getItem(3).getType());
    }

    @Test
    void netheriteIsReplacedOnlyInTheDisabledCategory() throws Exception {
        StateManager state = start().getStateManager();
        // With the categories swapped, the helmet stays netherite and the axe becomes diamond, so
        // each category is checked on its own.
        state.setNetheriteArmorDisabled(false);
        state.setNetheriteToolsDisabled(true);
        Item helmet = overworld.dropItemNaturally(player.getLocation(), new ItemStack(NETHERITE_HELMET));
        Item axe = overworld.dropItemNaturally(player.getLocation(), new ItemStack(NETHERITE_AXE));
        fire(new PlayerPickupItemEvent(player, helmet));
        fire(new PlayerPickupItemEvent(player, axe));
        assertEquals(NETHERITE_HELMET, helmet.getItemStack().getType());
        assertEquals(DIAMOND_AXE, axe.getItemStack().getType());

        // With the master switch off, even a disabled category is left as netherite after the
        // click and the tick.
        state.setPluginEnabled(false);
        player.getInventory().setItem(3, new ItemStack(NETHERITE_PICKAXE));
        fire(new InventoryClickEvent(player, new ItemStack(NETHERITE_PICKAXE), null));
        tick(1);
        assertEquals(NETHERITE_PICKAXE, player.getInventory().getItem(3).getType());
    }

    // ─── 5. One player sleeps ───────────────────────────────────────────────

    @Test
    void oneSleeperSkipsTheNightForTheWorld() throws Exception {
        start();
        // Steve is already asleep, so the test can see the skip wake other sleepers too.
        Player other = server.join("Steve", overworld);
        other.setSleeping(true);
        // The test treats 13000 as night, and the storm shows that the weather is cleared along
        // with the time.
        overworld.setTime(13000);
        overworld.setStorm(true);
        fire(new PlayerBedEnterEvent(player, BedEnterResult.OK));
        // The skip runs on the second tick after the bed event: the time is still 13000 after one
        // tick and 0 after two.
        tick(1);
        assertEquals(13000, overworld.getTime());
        tick(1);
        assertEquals(0, overworld.getTime());
        assertFalse(overworld.hasStorm());
        assertFalse(other.isSleeping());
        // The broadcast reaches both the sleeper and the other player.
        assertEquals("🌙 Alex slept through the night!", last(other));
        assertEquals("🌙 Alex slept through the night!", last(player));
    }

    @Test
    void sleepSkipNeedsNightOrThunderAnOverworldAndABed() throws Exception {
        start();
        // At 6000, daytime in this test, a successful bed entry with no thunder skips nothing.
        overworld.setTime(6000);
        fire(new PlayerBedEnterEvent(player, BedEnterResult.OK));
        tick(2);
        assertEquals(6000, overworld.getTime());

        overworld.setThundering(true);
        // Thunder makes a skip possible, but an entry with NOT_POSSIBLE_NOW is ignored; only the
        // OK entry resets the time and clears the thunder.
        fire(new PlayerBedEnterEvent(player, BedEnterResult.NOT_POSSIBLE_NOW));
        tick(2);
        assertEquals(6000, overworld.getTime());
        fire(new PlayerBedEnterEvent(player, BedEnterResult.OK));
        tick(2);
        assertEquals(0, overworld.getTime());
        assertFalse(overworld.isThundering());
        assertEquals("⛅ Alex slept through the storm!", last(player));

        // The nether time at 18000 is left as it is, so only overworld-type worlds are skipped.
        Player inNether = server.join("Steve", nether);
        nether.setTime(18000);
        fire(new PlayerBedEnterEvent(inNether, BedEnterResult.OK));
        tick(2);
        assertEquals(18000, nether.getTime());
    }

    // ─── 6. No trident in combat ────────────────────────────────────────────

    ProjectileLaunchEvent launch(Projectile projectile) {
        // Returned after firing so each test can read whether a listener cancelled the launch.
        ProjectileLaunchEvent e = new ProjectileLaunchEvent(projectile);
        fire(e);
        return e;
    }

    @Test
    void playerInCombatCannotThrowATrident() throws Exception {
        start();
        plugin.getCombatLogManager().tag(player);
        // A tagged player's trident launch is cancelled and the thrower is told why.
        assertTrue(launch(new Trident(player.getLocation(), player)).isCancelled());
        assertEquals("⚠ You cannot throw a trident while in combat!", last(player));
    }

    @Test
    void tridentIsLetThroughUntaggedOrWithEitherToggleOff() throws Exception {
        StateManager state = start().getStateManager();
        assertFalse(launch(new Trident(player.getLocation(), player)).isCancelled());
        plugin.getCombatLogManager().tag(player);
        // A plain projectile gets through even while tagged, so only tridents are checked.
        assertFalse(launch(new Projectile(player.getLocation(), player)).isCancelled());
        state.setTridentEnabled(false);
        // Turning off either the trident toggle or combat-log lets a tagged player's trident
        // through.
        assertFalse(launch(new Trident(player.getLocation(), player)).isCancelled());
        state.setTridentEnabled(true);
        state.setCombatLogEnabled(false);
        assertFalse(launch(new Trident(player.getLocation(), player)).isCancelled());
    }

    // ─── 7. Combat tag ──────────────────────────────────────────────────────

    @Test
    void combatTagShowsACountdownBarUntilCleanup() throws Exception {
        start();
        CombatLogManager combat = plugin.getCombatLogManager();
        // A fresh tag shows a red bar with the default 15 seconds.
        combat.tag(player);
        BossBar bar = player.getBossBars().iterator().next();
        assertEquals(BossBar.Color.RED, bar.color());
        assertEquals("⚔ Combat: 15s", text(bar));
        Thread.sleep(5);   // the timer reads the clock, so let some of the second pass
        // Twenty ticks run the bar's update task, and the label now shows 14 while the tag is
        // still active.
        tick(20);
        assertEquals("⚔ Combat: 14s", text(bar));
        assertTrue(combat.isInCombat(player));
        // Cleanup ends the tag and removes the bar, as at plug-in disable.
        combat.cleanup();
        assertFalse(combat.isInCombat(player));
        assertTrue(player.getBossBars().isEmpty());
    }

    @Test
    void combatEndsAtExpiryOrOfflineAndARetagMovesIt() throws Exception {
        start();
        CombatLogManager combat = plugin.getCombatLogManager();
        // The timer length is read when the tag is made, so a 1-second setting makes this tag
        // expire within 20 ticks and take its bar with it.
        plugin.getConfig().set("combat-log.timer-seconds", 1);
        combat.tag(player);
        Thread.sleep(5);
        tick(20);
        assertFalse(combat.isInCombat(player));
        assertTrue(player.getBossBars().isEmpty());

        // A 1-second tag is at once replaced by a 15-second one; after 20 ticks the player is
        // still in combat with a single bar, so a retag moves the expiry and does not add a second
        // bar.
        combat.tag(player);
        plugin.getConfig().set("combat-log.timer-seconds", 15);
        combat.tag(player);
        tick(20);
        assertTrue(combat.isInCombat(player));
        assertEquals(1, player.getBossBars().size());

        // A player who quits while tagged is gone from the combatants after the next 20 ticks.
        server.quit(player);
        tick(20);
        assertTrue(combat.getCombatants().isEmpty());

        // With combat-log off, tag records nothing.
        plugin.getStateManager().setCombatLogEnabled(false);
        combat.tag(server.join("Steve", overworld));
        assertTrue(combat.getCombatants().isEmpty());
    }

    // ─── 8. Villager pickup and placing ─────────────────────────────────────

    Villager villagerWithTrade() {
        // A level-3 librarian with 40 experience and one trade whose fields all differ, so each
        // value can be checked after the pick-up and place round trip.
        Villager v = (Villager) overworld.spawnEntity(new Location(overworld, 5, 64, 5), EntityType.VILLAGER);
        v.setProfession(Villager.Profession.LIBRARIAN);
        v.setVillagerLevel(3);
        v.setVillagerExperience(40);
        // Result of two emeralds, 3 uses out of 12, villager experience 5 and price multiplier
        // 0.05; the argument order matches the asserts after placing.
        MerchantRecipe trade = new MerchantRecipe(new ItemStack(EMERALD, 2), 3, 12, true, 5, 0.05f);
        trade.addIngredient(new ItemStack(WHEAT, 20));
        v.setRecipes(List.of(trade));
        return v;
    }

    PlayerInteractEvent rightClick(Block block) {
        // With no block it is a right-click on air, otherwise a right-click on the top face of the
        // given block.
        PlayerInteractEvent e = new PlayerInteractEvent(player,
                block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block, BlockFace.UP, EquipmentSlot.HAND);
        fire(e);
        return e;
    }

    @Test
    void villagerIsPickedUpAndPlacedWithItsTrades() throws Exception {
        start();
        Villager v = villagerWithTrade();
        player.setSneaking(true);
        PlayerInteractEntityEvent pick = new PlayerInteractEntityEvent(player, v, EquipmentSlot.HAND);
        fire(pick);
        // A sneaking right-click is cancelled, removes the villager from the world and puts an egg
        // in the main hand.
        assertTrue(pick.isCancelled());
        assertTrue(overworld.getEntities().isEmpty());
        ItemStack egg = player.getInventory().getItemInMainHand();
        assertEquals(VILLAGER_SPAWN_EGG, egg.getType());
        // Two eggs in hand, so the test can see that placing uses exactly one.
        egg.setAmount(2);

        player.setSneaking(false);
        // Clicking the block at (10, 64, 10) places the villager at x 10.5 and y 65: the block
        // centre, one block up.
        assertTrue(rightClick(new Block(overworld, 10, 64, 10)).isCancelled());
        Villager placed = (Villager) overworld.getEntities().get(0);
        assertEquals(10.5, placed.getLocation().getX());
        assertEquals(65.0, placed.getLocation().getY());
        assertEquals(Villager.Profession.LIBRARIAN, placed.getProfession());
        assertEquals(3, placed.getVillagerLevel());
        assertEquals(40, placed.getVillagerExperience());
        MerchantRecipe trade = placed.getRecipes().get(0);
        assertEquals(EMERALD, trade.getResult().getType());
        assertEquals(2, trade.getResult().getAmount());
        assertEquals(3, trade.getUses());
        assertEquals(12, trade.getMaxUses());
        assertEquals(5, trade.getVillagerExperience());
        assertEquals(0.05f, trade.getPriceMultiplier());
        assertEquals(WHEAT, trade.getIngredients().get(0).getType());
        assertEquals(20, trade.getIngredients().get(0).getAmount());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
        assertEquals("✅ Villager placed!", last(player));

        // Right-clicking the placed villager while still holding an egg is cancelled as well.
        PlayerInteractEntityEvent eggOnVillager = new PlayerInteractEntityEvent(player, placed, EquipmentSlot.HAND);
        fire(eggOnVillager);
        assertTrue(eggOnVillager.isCancelled());
    }

    @Test
    void placingIgnoresPlainEggsAndSneakingAndUsesTheLastEgg() throws Exception {
        start();
        player.getInventory().setItemInMainHand(new ItemStack(VILLAGER_SPAWN_EGG));
        // An egg that did not come from a pickup is not denied, so ordinary spawn eggs keep
        // working.
        assertNotEquals(Event.Result.DENY, rightClick(null).useItemInHand());

        player.getInventory().setItemInMainHand(null);
        player.setSneaking(true);
        fire(new PlayerInteractEntityEvent(player, villagerWithTrade(), EquipmentSlot.HAND));
        // Holding a picked-up egg while sneaking does not place it.
        assertNotEquals(Event.Result.DENY, rightClick(null).useItemInHand());

        player.setSneaking(false);
        player.setTargetBlock(new Block(overworld, 2, 70, 2));
        // On an air click the player's target block is used: a target at y 70 puts the villager at
        // 71, and the last egg leaves the hand empty.
        assertEquals(Event.Result.DENY, rightClick(null).useItemInHand());
        assertEquals(71.0, overworld.getEntities().get(0).getLocation().getY());
        assertEquals(AIR, player.getInventory().getItemInMainHand().getType());
    }

    @Test
    void pickedUpVillagerDropsAtTheFeetWhenTheInventoryIsFull() throws Exception {
        start();
        // Every slot holds stone, so the egg cannot go into the inventory; the villager is
        // removed, which leaves the dropped egg as the only entity.
        for (int i = 0; i < player.getInventory().getSize(); i++) player.getInventory().setItem(i, new ItemStack(STONE));
        player.setSneaking(true);
        fire(new PlayerInteractEntityEvent(player, villagerWithTrade(), EquipmentSlot.HAND));
        Item dropped = (Item) overworld.getEntities().get(0);
        assertEquals(VILLAGER_SPAWN_EGG, dropped.getItemStack().getType());
    }

    // ─── 9. Custom recipes ──────────────────────────────────────────────────

    @Test
    void recipesFollowTheDisabledList() throws Exception {
        // The disabled list is read at enable, so breeze_rod is never registered and five keys
        // remain.
        config("disabled-recipes:\n- breeze_rod\n");
        start();
        CustomRecipes recipes = plugin.getCustomRecipes();
        assertEquals(5, server.getRecipes().size());
        ItemStack renamedMace = new ItemStack(MACE);
        renamedMace.getItemMeta().displayName(Component.text("Bonk"));
        // A renamed mace matches both smelting inputs, so the input does not require an unrenamed
        // item.
        for (String smelt : List.of("mace_smelt_furnace", "mace_smelt_blast"))
            assertTrue(((CookingRecipe) server.getRecipes().get(new NamespacedKey(plugin, smelt))).getInputChoice().test(renamedMace));
        assertFalse(server.getRecipes().containsKey(new NamespacedKey(plugin, "breeze_rod")));

        // Disabling the mace smelt removes both of its keys, going from 5 to 3, and adds one name
        // to the saved list; a second disable returns false because nothing changed.
        assertTrue(recipes.disableRecipe(CustomRecipes.MACE_SMELT));
        assertEquals(3, server.getRecipes().size());
        assertEquals(Set.of("breeze_rod", "mace_smelt"), Set.copyOf(plugin.getConfig().getStringList("disabled-recipes")));
        assertFalse(recipes.disableRecipe(CustomRecipes.MACE_SMELT));

        // enableAll registers all six keys again and empties the saved list.
        recipes.enableAll();
        assertEquals(6, server.getRecipes().size());
        assertTrue(plugin.getConfig().getStringList("disabled-recipes").isEmpty());

        // disableAll removes every key and saves five names, one per recipe, with the mace smelt
        // listed once.
        recipes.disableAll();
        assertTrue(server.getRecipes().isEmpty());
        assertEquals(5, plugin.getConfig().getStringList("disabled-recipes").size());
        // Disabling a recipe that is already off returns false; enabling it returns true and
        // registers its key again.
        assertFalse(recipes.disableRecipe(CustomRecipes.GOLDEN_APPLE));
        assertTrue(recipes.enableRecipe(CustomRecipes.GOLDEN_APPLE));
        assertTrue(server.getRecipes().containsKey(new NamespacedKey(plugin, "golden_apple")));
    }

    // ─── 10. Teleport requests ──────────────────────────────────────────────

    @Test
    void tpaRequestsAreFoundReplacedAndRemoved() throws Exception {
        TpaManager tpa = start().getTpaManager();
        Player ann = server.join("Ann", overworld);
        Player bob = server.join("Bob", overworld);
        // With two senders to the same target, the lookup without a name returns the older
        // request, and the name lookup ignores case because "bob" finds Bob.
        tpa.sendRequest(ann, player);
        tpa.sendRequest(bob, player);
        assertEquals(ann.getUniqueId(), tpa.getRequest(player).from());
        assertEquals(bob.getUniqueId(), tpa.getRequest(player, "bob").from());

        // Resending replaces Ann's request and puts it behind Bob's, so the plain lookup now
        // returns Bob.
        tpa.sendRequest(ann, player);
        assertEquals(bob.getUniqueId(), tpa.getRequest(player).from());
        // Removing by sender id drops only Bob's request; Ann's stays and is now first.
        tpa.removeRequest(player, bob.getUniqueId());
        assertNull(tpa.getRequest(player, "Bob"));
        assertEquals(ann.getUniqueId(), tpa.getRequest(player).from());
    }

    @Test
    void tpaRequestsExpireByTimerAndOnRead() throws Exception {
        TpaManager tpa = start().getTpaManager();
        Player ann = server.join("Ann", overworld);
        // A 1-second timeout, which is 20 ticks of the scheduler.
        plugin.getConfig().set("tpa.timeout-seconds", 1);
        tpa.sendRequest(ann, player);
        // The first request is sent at tick 0 and replaced at tick 10. At tick 20 the old timer
        // fires but leaves the new request, which expires at tick 30.
        tick(10);
        Thread.sleep(2);
        tpa.sendRequest(ann, player);
        tick(10);
        assertTrue(tpa.hasPending(player));   // the replaced request's timer leaves the new one
        tick(10);
        assertFalse(tpa.hasPending(player));

        // With a zero timeout the request has already expired when it is read a moment later, so
        // getRequest drops it and returns null.
        plugin.getConfig().set("tpa.timeout-seconds", 0);
        tpa.sendRequest(ann, player);
        Thread.sleep(2);
        assertNull(tpa.getRequest(player));
    }

    // ─── 11. Trust lists ────────────────────────────────────────────────────

    @Test
    void trustIsGrantedRevokedAndReadBackAfterRestart() throws Exception {
        UUID owner = UUID.randomUUID(), friend = UUID.randomUUID(), other = UUID.randomUUID();
        TrustManager trust = start().getTrustManager();
        // trust returns true for each new pair.
        assertTrue(trust.trust(owner, friend));
        assertTrue(trust.trust(owner, other));
        // Mutual protection holds for the owner and friend in either argument order, but not
        // between two players who only share an owner.
        assertTrue(trust.isMutuallyProtected(friend, owner));
        assertFalse(trust.isMutuallyProtected(friend, other));
        // untrust returns true for an existing pair and false once it is gone.
        assertTrue(trust.untrust(owner, other));
        assertFalse(trust.untrust(owner, other));

        server.shutdown();
        trust = start().getTrustManager();
        // After a restart, only the pair left after the untrust is loaded from the saved file.
        assertEquals(Set.of(friend), trust.getTrustedBy(owner));
        trust.clearAll(owner);
        assertEquals(0, trust.getTrustCount(owner));
    }

    @Test
    void trustLimitAndBadSavedEntries() throws Exception {
        UUID owner = UUID.randomUUID(), friend = UUID.randomUUID();
        // The saved data holds one member that is not a UUID and one owner key that is not a UUID;
        // both are skipped on load, which leaves only friend.
        config("trust:\n  max-limit: 2\ntrust-data:\n  " + owner + ":\n  - " + friend + "\n  - not-a-uuid\n"
                + "  not-an-owner:\n  - " + friend + "\n");
        TrustManager trust = start().getTrustManager();
        assertEquals(Set.of(friend), trust.getTrustedBy(owner));
        // With a limit of 2, the saved friend plus one new member fill it, and the next trust is
        // refused.
        assertTrue(trust.trust(owner, UUID.randomUUID()));
        assertFalse(trust.trust(owner, UUID.randomUUID()));

        // A limit of 0 removes the cap, so a third member is accepted.
        plugin.getStateManager().setTrustLimit(0);
        assertTrue(trust.trust(owner, UUID.randomUUID()));
        assertEquals(3, trust.getTrustCount(owner));
    }

    // ─── 12. Death location ─────────────────────────────────────────────────

    @Test
    void deathPointIsACopyConsumedOnce() throws Exception {
        DeathBackManager deaths = start().getDeathBackManager();
        Location point = new Location(overworld, 1, 64, 3);
        // The manager stores a copy: moving the original point by 10 leaves the stored x at 1.
        deaths.setDeathLocation(player, point);
        point.add(10, 0, 0);
        assertEquals(1.0, deaths.getDeathLocation(player).getX());
        // consume returns the point once and then null, after which none is stored.
        assertEquals(1.0, deaths.consumeDeathLocation(player).getX());
        assertNull(deaths.consumeDeathLocation(player));
        assertFalse(deaths.hasDeathLocation(player));
    }

    // ─── 13. Item caps ──────────────────────────────────────────────────────

    @Test
    void itemCapsAreReadSetClearedAndSaved() throws Exception {
        // Material names are matched without regard to case, and a name that matches no material
        // is dropped.
        config("item-caps:\n  Golden_Apple: 4\n  mace: 2\n  not_an_item: 9\n");
        ItemCapManager caps = start().getItemCapManager();
        assertEquals(Map.of(GOLDEN_APPLE, 4, MACE, 2), caps.getCaps());
        // A cap of 0 removes the entry, and getCap reports Integer.MAX_VALUE for a material with
        // no cap.
        caps.setCap(MACE, 0);
        caps.setCap(SHULKER_BOX, 3);
        assertEquals(Integer.MAX_VALUE, caps.getCap(MACE));

        server.shutdown();
        caps = start().getItemCapManager();
        // Caps are saved: after a restart the removed mace is still gone and the shulker box cap
        // is back.
        assertEquals(Map.of(GOLDEN_APPLE, 4, SHULKER_BOX, 3), caps.getCaps());
        caps.clearCap(SHULKER_BOX);
        assertFalse(caps.hasCap(SHULKER_BOX));
    }

    // ─── 14. Mace cooldown ──────────────────────────────────────────────────

    @Test
    void maceCooldownCountsWholeSeconds() throws Exception {
        // Both values come from config, and the damage limit keeps its fraction.
        config("nerfed-mace:\n  cooldown-seconds: 20\n  max-damage-hearts: 5.5\n");
        MaceManager mace = start().getMaceManager();
        assertEquals(5.5, mace.getMaxDamageHearts());
        // A player who never had a cooldown has 0 seconds remaining.
        assertEquals(0, mace.getRemaining(player));
        mace.setCooldown(player);
        assertTrue(mace.isOnCooldown(player));
        // Right after setCooldown the remaining time equals the configured 20 whole seconds.
        assertEquals(20, mace.getRemaining(player));
        mace.clearCooldown(player);
        assertFalse(mace.isOnCooldown(player));

        // The length is read when the cooldown is set, so 0 puts no cooldown on the player.
        plugin.getConfig().set("nerfed-mace.cooldown-seconds", 0);
        mace.setCooldown(player);
        assertFalse(mace.isOnCooldown(player));
    }
}
