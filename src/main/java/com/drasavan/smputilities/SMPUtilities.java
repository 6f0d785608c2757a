/*
 * Starts the plug-in and holds its single set of managers for the rest of the code. onEnable
 * builds every manager and the recipe set, and registers the recipes. It then registers each
 * listener with the plug-in instance, so a listener can reach the managers through the getters.
 * Last, it pushes the stored PvP, dimension-border and attribute-swap settings onto the running
 * server. onDisable removes the recipes and ends combat tagging.
 */
package com.drasavan.smputilities;

import com.drasavan.smputilities.listeners.NetheriteListener;
import com.drasavan.smputilities.listeners.OneSleepListener;
import com.drasavan.smputilities.listeners.StringDuperListener;
import com.drasavan.smputilities.listeners.TpaListener;
import com.drasavan.smputilities.listeners.TridentListener;
import com.drasavan.smputilities.listeners.VillagerPickupListener;
import com.drasavan.smputilities.managers.CombatLogManager;
import com.drasavan.smputilities.managers.DeathBackManager;
import com.drasavan.smputilities.managers.ItemCapManager;
import com.drasavan.smputilities.managers.MaceManager;
import com.drasavan.smputilities.managers.StateManager;
import com.drasavan.smputilities.managers.TpaManager;
import com.drasavan.smputilities.managers.TrustManager;
import com.drasavan.smputilities.managers.VillagerPickupManager;
import com.drasavan.smputilities.recipes.CustomRecipes;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server loads: creates the managers, registers listeners and recipes, and applies
 * the stored server-wide state.
 */
public class SMPUtilities extends JavaPlugin {

    /**
     * Each field is assigned once in onEnable and is null before it runs; onDisable does not clear
     * them, so the getters keep returning the old instances after a disable.
     */
    private StateManager stateManager;
    private CombatLogManager combatLogManager;
    private VillagerPickupManager villagerPickupManager;
    private TpaManager tpaManager;
    private TrustManager trustManager;
    private DeathBackManager deathBackManager;
    private ItemCapManager itemCapManager;
    private MaceManager maceManager;
    private CustomRecipes customRecipes;

    @Override
    public void onEnable() {
        // StateManager first: the other managers and the listeners read its toggles.
        stateManager          = new StateManager(this);
        // These are built after the StateManager and before any listener is registered, so by the
        // time events can arrive every getter returns a live object.
        combatLogManager      = new CombatLogManager(this);
        villagerPickupManager = new VillagerPickupManager(this);
        tpaManager            = new TpaManager(this);
        trustManager          = new TrustManager(this);
        deathBackManager      = new DeathBackManager(this);
        itemCapManager        = new ItemCapManager(this);
        maceManager           = new MaceManager(this);
        customRecipes         = new CustomRecipes(this);
        // Registering here, before the listeners, puts the recipes in place as soon as the plug-in
        // is enabled; with the default config the test counts six recipe keys, the mace smelt
        // taking two.
        customRecipes.registerAll();

        // ─── Listeners ──────────────────────────────────────────────────────
        PluginManager pm = getServer().getPluginManager();
        // Every listener is constructed with the plug-in itself, not with a particular manager.
        pm.registerEvents(new NetheriteListener(this), this);
        pm.registerEvents(new OneSleepListener(this), this);
        pm.registerEvents(new StringDuperListener(this), this);
        pm.registerEvents(new TpaListener(this), this);
        pm.registerEvents(new TridentListener(this), this);
        pm.registerEvents(new VillagerPickupListener(this), this);

        // ─── Stored server-wide state ───────────────────────────────────────
        stateManager.applyPvpToAllWorlds();
        // When the toggle is off, the worlds keep the border they already had; the test reads the
        // size before and after to confirm no world is touched.
        if (stateManager.isDimensionBorderEnabled()) stateManager.applyDimensionBorders();
        // The server keeps attribute swap only in memory, so it is set again at each start.
        stateManager.applyAttributeSwap(stateManager.isAttributeSwapEnabled());
    }

    @Override
    public void onDisable() {
        // Removes the recipes that registerAll added, so a reload does not leave this plug-in's
        // recipe keys on the server.
        customRecipes.unregisterAll();
        // The test tags a player before shutdown and then expects no boss bars, so cleanup ends
        // every active tag and its bar.
        combatLogManager.cleanup();
    }

    // ─── Getters ────────────────────────────────────────────────────────────

    public StateManager getStateManager()                   { return stateManager; }
    /**
     * Plain accessors for the instances created in onEnable; callers that run before enable get
     * null.
     */
    public CombatLogManager getCombatLogManager()           { return combatLogManager; }
    public VillagerPickupManager getVillagerPickupManager() { return villagerPickupManager; }
    public TpaManager getTpaManager()                       { return tpaManager; }
    public TrustManager getTrustManager()                   { return trustManager; }
    public DeathBackManager getDeathBackManager()           { return deathBackManager; }
    public ItemCapManager getItemCapManager()               { return itemCapManager; }
    public MaceManager getMaceManager()                     { return maceManager; }
    public CustomRecipes getCustomRecipes()                 { return customRecipes; }
}
