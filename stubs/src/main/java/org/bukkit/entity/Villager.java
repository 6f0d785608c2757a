// Stand-in for the Paper server API: a villager and its trades.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.MerchantRecipe;

public class Villager extends Entity {

    private List<MerchantRecipe> recipes = new ArrayList<>();

    public Villager(Location location) {
        super(location);
    }

    public List<MerchantRecipe> getRecipes()               { return recipes; }
    public void setRecipes(List<MerchantRecipe> recipes)   { this.recipes = new ArrayList<>(recipes); }
}
