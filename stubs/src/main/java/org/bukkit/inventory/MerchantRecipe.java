// Stand-in for the Paper server API: one villager trade.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe {

    private final ItemStack result;
    private final int uses;
    private final int maxUses;
    private final boolean experienceReward;
    private final int villagerExperience;
    private final float priceMultiplier;
    private final List<ItemStack> ingredients = new ArrayList<>();

    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward,
                          int villagerExperience, float priceMultiplier) {
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.experienceReward = experienceReward;
        this.villagerExperience = villagerExperience;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getResult()              { return result; }
    public int getUses()                      { return uses; }
    public int getMaxUses()                   { return maxUses; }
    public int getVillagerExperience()        { return villagerExperience; }
    public float getPriceMultiplier()         { return priceMultiplier; }
    /**
     * This is the live list, whereas Bukkit returns a new copy of the ingredients.
     */
    public List<ItemStack> getIngredients()   { return ingredients; }
    /**
     * Any number of ingredients is accepted, whereas Bukkit throws once two are set.
     */
    public void addIngredient(ItemStack item) { ingredients.add(item); }
}
