/*
 * Registers a fixed set of extra crafting and smelting recipes with the server and lets each be
 * switched off or on at runtime, keeping the switched-off names in the plugin config under
 * "disabled-recipes". The constructor loads that list, registerAll adds every name not in it, and
 * registered tracks the NamespacedKeys actually added so they can be removed later. The mace entry
 * differs: it adds a furnace and a blast furnace recipe under two keys of its own, not one shaped
 * recipe keyed by its name, so register and disableRecipe both handle it separately.
 */
package com.drasavan.smputilities.recipes;

import com.drasavan.smputilities.SMPUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class CustomRecipes {

    // Recipe keys / names
    public static final String GOLDEN_APPLE          = "golden_apple";
    public static final String ENCHANTED_GOLDEN_APPLE= "enchanted_golden_apple";
    public static final String SHULKER_BOX            = "shulker_box";
    public static final String BREEZE_ROD             = "breeze_rod";
    public static final String MACE_SMELT             = "mace_smelt";

    /**
     * Fixed order walked by registerAll, enableAll and disableAll; List.of makes it immutable, so
     * getRecipeNames can return it directly.
     */
    public static final List<String> ALL_RECIPES = List.of(
        GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, SHULKER_BOX, BREEZE_ROD, MACE_SMELT
    );

    private final SMPUtilities plugin;
    /**
     * Keys currently added to the server by this class; the mace entry contributes two.
     */
    private final List<NamespacedKey> registered = new ArrayList<>();
    /**
     * May hold names outside ALL_RECIPES if the config lists them; registerAll only walks
     * ALL_RECIPES, so such entries change nothing there.
     */
    private final Set<String> disabled = new HashSet<>();

    public CustomRecipes(SMPUtilities plugin) {
        this.plugin = plugin;
        // Load disabled recipes from config
        disabled.addAll(plugin.getConfig().getStringList("disabled-recipes"));
    }

    // ------------------------------------------------------------------ //
    //  Registration                                                       //
    // ------------------------------------------------------------------ //

    public void registerAll() {
        for (String name : ALL_RECIPES) {
            if (!disabled.contains(name)) {
                register(name);
            }
        }
    }

    private void register(String name) {
        if (name.equals(MACE_SMELT)) {
            registerMaceSmelt();
            return;
        }
        ShapedRecipe recipe = buildShapedRecipe(name);
        // Names that buildShapedRecipe does not know yield null and are skipped without logging.
        if (recipe == null) return;
        // Removing any recipe with the same key first lets this run again, as from enableRecipe,
        // without clashing with an existing entry.
        plugin.getServer().removeRecipe(recipe.getKey());
        plugin.getServer().addRecipe(recipe);
        registered.add(recipe.getKey());
        plugin.getLogger().info("Registered recipe: " + name);
    }

    private void registerMaceSmelt() {
        // disableRecipe rebuilds these same two keys to find the mace recipes, so both places must
        // use matching key names.
        NamespacedKey furnaceKey = new NamespacedKey(plugin, "mace_smelt_furnace");
        NamespacedKey blastKey = new NamespacedKey(plugin, "mace_smelt_blast");
        plugin.getServer().removeRecipe(furnaceKey);
        plugin.getServer().removeRecipe(blastKey);

        // Furnace: mace -> heavy core; any mace, worn, enchanted or renamed, is accepted
        FurnaceRecipe furnace = new FurnaceRecipe(
                furnaceKey,
                new ItemStack(Material.HEAVY_CORE),
                new RecipeChoice.MaterialChoice(Material.MACE),
                0f, // no XP when smelting
                200 // 10 seconds (same as normal smelting)
        );

        // Blast furnace: mace -> heavy core (twice as fast)
        BlastingRecipe blast = new BlastingRecipe(
                blastKey,
                new ItemStack(Material.HEAVY_CORE),
                new RecipeChoice.MaterialChoice(Material.MACE),
                0f,
                100 // 5 seconds in blast furnace
        );

        plugin.getServer().addRecipe(furnace);
        plugin.getServer().addRecipe(blast);
        registered.add(furnaceKey);
        registered.add(blastKey);
        plugin.getLogger().info("Registered recipe: mace_smelt (furnace + blast furnace)");
    }

    private ShapedRecipe buildShapedRecipe(String name) {
        NamespacedKey key = new NamespacedKey(plugin, name);
        return switch (name) {
            case GOLDEN_APPLE -> {
                ShapedRecipe r = new ShapedRecipe(key, new ItemStack(Material.GOLDEN_APPLE));
                r.shape("NNN", "NAN", "NNN");
                r.setIngredient('N', Material.GOLD_NUGGET);
                r.setIngredient('A', Material.APPLE);
                yield r;
            }
            case ENCHANTED_GOLDEN_APPLE -> {
                ShapedRecipe r = new ShapedRecipe(key, new ItemStack(Material.ENCHANTED_GOLDEN_APPLE));
                r.shape("DDD", "DAD", "DDD");
                r.setIngredient('D', Material.DIAMOND_BLOCK);
                r.setIngredient('A', Material.APPLE);
                yield r;
            }
            case SHULKER_BOX -> {
                ShapedRecipe r = new ShapedRecipe(key, new ItemStack(Material.SHULKER_BOX));
                r.shape("QQQ", "QCQ", "QDQ");
                r.setIngredient('Q', Material.QUARTZ_BLOCK);
                r.setIngredient('C', Material.CHEST);
                r.setIngredient('D', Material.DIAMOND_BLOCK);
                yield r;
            }
            case BREEZE_ROD -> {
                ShapedRecipe r = new ShapedRecipe(key, new ItemStack(Material.BREEZE_ROD));
                // Three iron ingots on a diagonal from top left to bottom right; spaces are empty
                // slots.
                r.shape("I  ", " I ", "  I");
                r.setIngredient('I', Material.IRON_INGOT);
                yield r;
            }
            default -> null;
        };
    }

    public void unregisterAll() {
        for (NamespacedKey key : registered) {
            plugin.getServer().removeRecipe(key);
        }
        registered.clear();
    }

    // ------------------------------------------------------------------ //
    //  Enable / disable individual recipes
    // ------------------------------------------------------------------

    public boolean disableRecipe(String name) {
        if (name.equals(MACE_SMELT)) {
            NamespacedKey furnaceKey = new NamespacedKey(plugin, "mace_smelt_furnace");
            NamespacedKey blastKey = new NamespacedKey(plugin, "mace_smelt_blast");
            // The non-short-circuit | runs both removals even when the first succeeds, so a list
            // holding only one key still loses it; the call succeeds if either key was present.
            boolean removed = registered.remove(furnaceKey) | registered.remove(blastKey);
            if (!removed) return false;
            plugin.getServer().removeRecipe(furnaceKey);
            plugin.getServer().removeRecipe(blastKey);
            disabled.add(name);
            saveDisabled();
            return true;
        }
        NamespacedKey key = new NamespacedKey(plugin, name);
        // A name that was never registered, or is already disabled, fails here and leaves the
        // config untouched.
        if (!registered.remove(key)) return false;
        plugin.getServer().removeRecipe(key);
        disabled.add(name);
        saveDisabled();
        return true;
    }

    public boolean enableRecipe(String name) {
        if (!disabled.contains(name)) return false;
        disabled.remove(name);
        // register rebuilds the recipe from scratch; saving afterwards writes the smaller disabled
        // set.
        register(name);
        saveDisabled();
        return true;
    }

    public void enableAll() {
        for (String name : ALL_RECIPES) {
            if (disabled.contains(name)) enableRecipe(name);
        }
    }

    public void disableAll() {
        for (String name : ALL_RECIPES) {
            // disableRecipe only succeeds for names in registered, so if registerAll has not run,
            // these names stay out of disabled and nothing is saved.
            if (!disabled.contains(name)) disableRecipe(name);
        }
    }

    private void saveDisabled() {
        // The set is copied into a list because the config stores string lists; its order follows
        // HashSet iteration and is not stable.
        plugin.getConfig().set("disabled-recipes", new ArrayList<>(disabled));
        plugin.saveConfig();
    }

    // ------------------------------------------------------------------ //
    //  Queries
    // ------------------------------------------------------------------

    public Set<String> getDisabled() {
        // Unmodifiable view: callers see later changes but cannot make them.
        return Collections.unmodifiableSet(disabled);
    }

    public List<NamespacedKey> getRegistered() {
        return Collections.unmodifiableList(registered);
    }

    public static List<String> getRecipeNames() {
        return ALL_RECIPES;
    }
}
