/*
 * Converts a villager's trade list to a JSON string and rebuilds MerchantRecipe objects from it,
 * so trades can be kept as text and restored later. Both methods use the same map keys per trade.
 * Only the material and count of each result and ingredient are kept, so item meta is not carried
 * over.
 */
package com.drasavan.smputilities.managers;

import com.google.gson.Gson;
import com.drasavan.smputilities.SMPUtilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

public class VillagerPickupManager {
    private final SMPUtilities plugin;

    // Key for villager head custom data
    public static final String VILLAGER_HEAD_TAG = "smputilities_villager_head";

    public VillagerPickupManager(SMPUtilities plugin) {
        this.plugin = plugin;
    }

    public String serializeTrades(Villager v) {
        List<Map<String, Object>> tradeList = new ArrayList<>();
        for (MerchantRecipe recipe : v.getRecipes()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("result", recipe.getResult().getType().name());
            t.put("resultAmount", recipe.getResult().getAmount());

            List<String> ing = new ArrayList<>();
            for (ItemStack i : recipe.getIngredients()) {
                // Five emeralds become "EMERALD:5"; deserializeTrades splits on the colon to undo
                // this.
                ing.add(i.getType().name() + ":" + i.getAmount());
            }
            t.put("ingredients", ing);
            t.put("maxUses", recipe.getMaxUses());
            t.put("uses", recipe.getUses());
            t.put("exp", recipe.getVillagerExperience());
            t.put("priceMultiplier", recipe.getPriceMultiplier());
            tradeList.add(t);
        }
        return new Gson().toJson(tradeList);
    }

    public List<MerchantRecipe> deserializeTrades(String json) {
        List<MerchantRecipe> recipes = new ArrayList<>();
        try {
            // Gson parses JSON numbers in raw maps as Double, which is why each numeric field
            // below is read through Number. Any exception, such as a missing key or a bad number,
            // ends parsing and returns the recipes built so far.
            List<Map<String, Object>> tradeList = new Gson().fromJson(json, List.class);
            for (Map<String, Object> t : tradeList) {
                Material resultMat = Material.matchMaterial((String) t.get("result"));
                // An unknown result material drops the whole trade, while an unknown ingredient
                // drops only that ingredient.
                if (resultMat == null)
                    continue;

                int resultAmt = ((Number) t.get("resultAmount")).intValue();
                int maxUses = ((Number) t.get("maxUses")).intValue();
                int uses = ((Number) t.get("uses")).intValue();
                int exp = ((Number) t.get("exp")).intValue();
                float pm = ((Number) t.get("priceMultiplier")).floatValue();

                ItemStack result = new ItemStack(resultMat, resultAmt);
                // Uses comes before maxUses here; true gives experience to the player on each
                // trade.
                MerchantRecipe recipe = new MerchantRecipe(result, uses, maxUses, true, exp, pm);

                List<String> ings = (List<String>) t.get("ingredients");
                for (String ing : ings) {
                    String[] parts = ing.split(":");
                    Material m = Material.matchMaterial(parts[0]);
                    // An entry without a colon counts as one item.
                    int amt = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
                    if (m != null)
                        recipe.addIngredient(new ItemStack(m, amt));
                }
                recipes.add(recipe);
            }
        } catch (Exception ignored) {
        }
        return recipes;
    }

}
