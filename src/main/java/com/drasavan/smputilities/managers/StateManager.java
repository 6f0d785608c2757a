/*
 * Caches every feature flag, border size, cooldown and trust limit from the plugin config, and
 * writes them all back on save(). Each setter stores its value and then calls save(), so every
 * change rewrites the whole set of keys and saves the file. The apply methods push state to the
 * server: PvP and border sizes to loaded worlds, and attribute swap by reflection. The redstone
 * preference is only logged. Most boolean getters are also gated by the pluginEnabled master
 * switch, so turning it off turns those features off without losing their own settings.
 */
package com.drasavan.smputilities.managers;

import com.drasavan.smputilities.SMPUtilities;

import java.lang.reflect.Field;
import java.util.logging.Level;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class StateManager {

    private final SMPUtilities plugin;

    /**
     * Master switch; the feature getters below AND it with their own flag. The end, pvp,
     * attribute-swap and redstone getters are not gated by it.
     */
    private boolean pluginEnabled;
    private boolean nerfMaceEnabled;
    private boolean endEnabled;
    private boolean pvpEnabled;
    private boolean attributeSwapEnabled;
    private boolean vanillaRedstoneEnabled;
    private boolean spawnEnabled;
    private boolean netheriteArmorDisabled;
    private boolean netheriteToolsDisabled;
    private boolean tpaEnabled;
    private boolean combatLogEnabled;
    private boolean antiGiveEnabled;
    private boolean dimensionBorderEnabled;
    private double endBorderSize;
    private double netherBorderSize;
    private boolean stringDuperEnabled;
    private int stringCooldown;
    private boolean oneSleepEnabled;
    private boolean tridentEnabled;
    private boolean deathBackEnabled;
    private boolean playerHeadEnabled;
    private boolean villagerPickupEnabled;
    private boolean nerfPearlEnabled;
    private int pearlCooldown;
    private boolean trustPluginEnabled;
    private int trustLimit;

    public StateManager(SMPUtilities plugin) {
        this.plugin = plugin;
        load();
    }

    /**
     * Defaults apply when a key is missing. Calling this again after the config is reloaded
     * refreshes the cache.
     */
    public void load() {
        FileConfiguration c = plugin.getConfig();
        pluginEnabled              = c.getBoolean("plugin-enabled", true);
        nerfMaceEnabled            = c.getBoolean("nerfed-mace.enabled", true);
        endEnabled                 = c.getBoolean("end.enabled", true);
        pvpEnabled                 = c.getBoolean("pvp.enabled", true);
        attributeSwapEnabled       = c.getBoolean("attribute-swap.enabled", true);
        vanillaRedstoneEnabled     = c.getBoolean("vanilla-redstone.enabled", true);
        spawnEnabled               = c.getBoolean("spawn.enabled", true);
        netheriteArmorDisabled     = c.getBoolean("netherite.armor-disabled", true);
        netheriteToolsDisabled     = c.getBoolean("netherite.tools-disabled", false);
        tpaEnabled                 = c.getBoolean("tpa.enabled", false);
        combatLogEnabled           = c.getBoolean("combat-log.enabled", true);
        antiGiveEnabled            = c.getBoolean("anti-give.enabled", false);
        dimensionBorderEnabled     = c.getBoolean("dimension-border.enabled", false);
        endBorderSize              = c.getDouble("dimension-border.end-size", 1000.0);
        netherBorderSize           = c.getDouble("dimension-border.nether-size", 5000.0);
        stringDuperEnabled         = c.getBoolean("string-duper.enabled", true);
        stringCooldown             = c.getInt("string-duper.cooldown-seconds", 10);
        oneSleepEnabled            = c.getBoolean("one-sleep.enabled", true);
        tridentEnabled             = c.getBoolean("trident.enabled", true);
        deathBackEnabled           = c.getBoolean("death-back.enabled", false);
        playerHeadEnabled          = c.getBoolean("player-head.enabled", true);
        villagerPickupEnabled      = c.getBoolean("villager-pickup.enabled", true);
        nerfPearlEnabled           = c.getBoolean("nerf-pearl.enabled", false);
        pearlCooldown              = c.getInt("nerf-pearl.cooldown-seconds", 10);
        trustPluginEnabled         = c.getBoolean("trust.enabled", true);
        trustLimit                 = c.getInt("trust.max-limit", 0);
    }

    /**
     * Writes every cached field, not only the one that changed, so any config edit made since the
     * last load() is overwritten.
     */
    public void save() {
        FileConfiguration c = plugin.getConfig();
        c.set("plugin-enabled",              pluginEnabled);
        c.set("nerfed-mace.enabled",         nerfMaceEnabled);
        c.set("end.enabled",                 endEnabled);
        c.set("pvp.enabled",                 pvpEnabled);
        c.set("attribute-swap.enabled",      attributeSwapEnabled);
        c.set("vanilla-redstone.enabled",    vanillaRedstoneEnabled);
        c.set("spawn.enabled",               spawnEnabled);
        c.set("netherite.armor-disabled",    netheriteArmorDisabled);
        c.set("netherite.tools-disabled",    netheriteToolsDisabled);
        c.set("tpa.enabled",                 tpaEnabled);
        c.set("combat-log.enabled",          combatLogEnabled);
        c.set("anti-give.enabled",           antiGiveEnabled);
        c.set("dimension-border.enabled",    dimensionBorderEnabled);
        c.set("dimension-border.end-size",   endBorderSize);
        c.set("dimension-border.nether-size",netherBorderSize);
        c.set("string-duper.enabled",        stringDuperEnabled);
        c.set("string-duper.cooldown-seconds",stringCooldown);
        c.set("one-sleep.enabled",           oneSleepEnabled);
        c.set("trident.enabled",             tridentEnabled);
        c.set("death-back.enabled",          deathBackEnabled);
        c.set("player-head.enabled",         playerHeadEnabled);
        c.set("villager-pickup.enabled",     villagerPickupEnabled);
        c.set("nerf-pearl.enabled",          nerfPearlEnabled);
        c.set("nerf-pearl.cooldown-seconds", pearlCooldown);
        c.set("trust.enabled",               trustPluginEnabled);
        c.set("trust.max-limit",             trustLimit);
        plugin.saveConfig();
    }

    // ─── Apply server-wide state ────────────────────────────────────────────

    public void applyPvpToAllWorlds() {
        // Covers only the worlds loaded at call time.
        for (World w : plugin.getServer().getWorlds()) w.setPVP(pvpEnabled);
    }

    /**
     * Sets End and Nether borders from the cached sizes. Other environments are left as they are,
     * and dimensionBorderEnabled is not checked here.
     */
    public void applyDimensionBorders() {
        for (World w : plugin.getServer().getWorlds()) {
            if (w.getEnvironment() == World.Environment.THE_END) {
                w.getWorldBorder().setSize(endBorderSize);
            } else if (w.getEnvironment() == World.Environment.NETHER) {
                w.getWorldBorder().setSize(netherBorderSize);
            }
        }
    }

    /**
     * Looks up Paper's global configuration by reflection, gets the instance, then reads its
     * unsupportedSettings object.
     */
    public void applyAttributeSwap(boolean enabled) {
        try {
            Class<?> gcClass = Class.forName("io.papermc.paper.configuration.GlobalConfiguration");
            Object gc = gcClass.getMethod("get").invoke(null);
            Field usField = gcClass.getDeclaredField("unsupportedSettings");
            usField.setAccessible(true);
            Object us = usField.get(gc);
            Field target = null;
            // Tries two known field names first, stopping at the first that exists.
            for (String name : new String[]{"allowUnsafeUseOfAttributeSwap", "allowAttributeSwap"}) {
                try {
                    target = us.getClass().getDeclaredField(name);
                    break;
                } catch (NoSuchFieldException ignored) {}
            }
            // As a fallback, takes the first boolean field whose lower-cased name contains
            // "attribute" or "swap".
            if (target == null) {
                for (Field f : us.getClass().getDeclaredFields()) {
                    String n = f.getName().toLowerCase();
                    if ((n.contains("attribute") || n.contains("swap")) &&
                        (f.getType() == boolean.class || f.getType() == Boolean.class)) {
                        target = f; break;
                    }
                }
            }
            if (target != null) {
                target.setAccessible(true);
                // Changes the live setting only; nothing is written to Paper's config file.
                target.set(us, enabled);
                plugin.getLogger().info("attribute-swap set to: " + enabled);
            } else {
                plugin.getLogger().warning("attribute-swap field not found. Set manually in paper-global.yml.");
            }
        } catch (ClassNotFoundException e) {
            plugin.getLogger().warning("GlobalConfiguration class not found — not running on Paper? Attribute swap skipped.");
        } catch (Exception e) {
            plugin.getLogger().log(Level.WARNING, "Could not set attribute-swap: " + e.getMessage());
        }
    }

    /**
     * Only logs the redstone implementation name that matches the preference; no server setting is
     * changed here.
     */
    public void applyVanillaRedstone(boolean vanilla) {
        String value = vanilla ? "VANILLA" : "ALTERNATE_CURRENT";
        plugin.getLogger().info("Vanilla-redstone preference: " + vanilla +
            " — ensure paper-world-defaults.yml has 'redstone-implementation: " + value +
            "' and restart the server for full effect.");
    }

    // ─── Getters / Setters ──────────────────────────────────────────────────

    public boolean isPluginEnabled()                 { return pluginEnabled; }
    public void setPluginEnabled(boolean v)          { pluginEnabled = v; save(); }

    public boolean isNerfMaceEnabled()               { return pluginEnabled && nerfMaceEnabled; }
    public void setNerfMaceEnabled(boolean v)        { nerfMaceEnabled = v; save(); }

    public boolean isEndEnabled()                    { return endEnabled; }
    public void setEndEnabled(boolean v)             { endEnabled = v; save(); }

    public boolean isPvpEnabled()                    { return pvpEnabled; }
    /**
     * PvP is applied to the worlds before saving; the getter is not gated by the master switch.
     */
    public void setPvpEnabled(boolean v)             { pvpEnabled = v; applyPvpToAllWorlds(); save(); }

    public boolean isAttributeSwapEnabled()          { return attributeSwapEnabled; }
    /**
     * Applies the value by reflection right away; if that fails, only a warning is logged and the
     * value is still saved.
     */
    public void setAttributeSwapEnabled(boolean v)   { attributeSwapEnabled = v; applyAttributeSwap(v); save(); }

    public boolean isVanillaRedstoneEnabled()        { return vanillaRedstoneEnabled; }
    public void setVanillaRedstoneEnabled(boolean v) { vanillaRedstoneEnabled = v; applyVanillaRedstone(v); save(); }

    public boolean isSpawnEnabled()                  { return pluginEnabled && spawnEnabled; }
    public void setSpawnEnabled(boolean v)           { spawnEnabled = v; save(); }

    public boolean isNetheriteArmorDisabled()        { return pluginEnabled && netheriteArmorDisabled; }
    public void setNetheriteArmorDisabled(boolean v) { netheriteArmorDisabled = v; save(); }

    public boolean isNetheriteToolsDisabled()        { return pluginEnabled && netheriteToolsDisabled; }
    public void setNetheriteToolsDisabled(boolean v) { netheriteToolsDisabled = v; save(); }

    public boolean isTpaEnabled()                    { return pluginEnabled && tpaEnabled; }
    public void setTpaEnabled(boolean v)             { tpaEnabled = v; save(); }

    public boolean isCombatLogEnabled()              { return pluginEnabled && combatLogEnabled; }
    public void setCombatLogEnabled(boolean v)       { combatLogEnabled = v; save(); }

    public boolean isAntiGiveEnabled()               { return pluginEnabled && antiGiveEnabled; }
    public void setAntiGiveEnabled(boolean v)        { antiGiveEnabled = v; save(); }

    public boolean isDimensionBorderEnabled()        { return pluginEnabled && dimensionBorderEnabled; }
    public void setDimensionBorderEnabled(boolean v) { dimensionBorderEnabled = v; save(); }
    /**
     * Sizes are cached here; they reach the worlds only through applyDimensionBorders().
     */
    public double getEndBorderSize()                 { return endBorderSize; }
    public void setEndBorderSize(double v)           { endBorderSize = v; save(); }
    public double getNetherBorderSize()              { return netherBorderSize; }
    public void setNetherBorderSize(double v)        { netherBorderSize = v; save(); }

    public boolean isStringDuperEnabled()            { return pluginEnabled && stringDuperEnabled; }
    public void setStringDuperEnabled(boolean v)     { stringDuperEnabled = v; save(); }

    public boolean isOneSleepEnabled()               { return pluginEnabled && oneSleepEnabled; }
    public void setOneSleepEnabled(boolean v)        { oneSleepEnabled = v; save(); }

    public boolean isTridentEnabled()                { return pluginEnabled && tridentEnabled; }
    public void setTridentEnabled(boolean v)         { tridentEnabled = v; save(); }

    public boolean isDeathBackEnabled()              { return pluginEnabled && deathBackEnabled; }
    public void setDeathBackEnabled(boolean v)       { deathBackEnabled = v; save(); }

    public boolean isPlayerHeadEnabled()             { return pluginEnabled && playerHeadEnabled; }
    public void setPlayerHeadEnabled(boolean v)      { playerHeadEnabled = v; save(); }

    public boolean isVillagerPickupEnabled()         { return pluginEnabled && villagerPickupEnabled; }
    public void setVillagerPickupEnabled(boolean v)  { villagerPickupEnabled = v; save(); }

    public boolean isNerfPearlEnabled()              { return pluginEnabled && nerfPearlEnabled; }
    public void setNerfPearlEnabled(boolean v)       { nerfPearlEnabled = v; save(); }
    /**
     * Cooldowns and the trust limit are returned as stored, whatever the master switch says.
     */
    public int getPearlCooldown()                    { return pearlCooldown; }
    public void setPearlCooldown(int v)              { pearlCooldown = v; save(); }

    public boolean isTrustPluginEnabled()            { return pluginEnabled && trustPluginEnabled; }
    public void setTrustPluginEnabled(boolean v)     { trustPluginEnabled = v; save(); }
    public int getTrustLimit()                       { return trustLimit; }
    public void setTrustLimit(int v)                 { trustLimit = v; save(); }

    public int getStringCooldown()          { return stringCooldown; }
    public void setStringCooldown(int v)    { stringCooldown = v; save(); }
}
