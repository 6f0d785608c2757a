// Stand-in for the Paper server API: what a recipe slot accepts.
package org.bukkit.inventory;

public interface RecipeChoice {

    /** Accepts only stacks like this one. */
    record ExactChoice(ItemStack item) implements RecipeChoice {}
}
