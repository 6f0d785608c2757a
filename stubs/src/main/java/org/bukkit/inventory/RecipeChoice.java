// Stand-in for the Paper server API: what a recipe slot accepts.
package org.bukkit.inventory;

import java.util.function.Predicate;

import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack> {

    /** Accepts any stack of this type, whatever its meta. */
    record MaterialChoice(Material material) implements RecipeChoice {
        public boolean test(ItemStack stack) { return stack.getType() == material; }
    }
}
