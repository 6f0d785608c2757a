// Stand-in for the Paper server API: a recipe that smelts one input over a cooking time.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public abstract class CookingRecipe extends Recipe {

    private final RecipeChoice input;
    private final float experience;
    private final int cookingTime;

    protected CookingRecipe(NamespacedKey key, ItemStack result, RecipeChoice input, float experience,
                            int cookingTime) {
        super(key, result);
        this.input = input;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public RecipeChoice getInputChoice() { return input; }
}
