// Stand-in for the Paper server API: a villager, its job and its trades.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.MerchantRecipe;

public class Villager extends Entity {

    public enum Profession {
        NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER, LEATHERWORKER,
        LIBRARIAN, MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH
    }

    private List<MerchantRecipe> recipes = new ArrayList<>();
    private Profession profession = Profession.NONE;
    private int level = 1;
    private int experience;

    public Villager(Location location) {
        super(location);
    }

    /**
     * The list is live and can be changed in place, whereas Bukkit returns a read-only view.
     */
    public List<MerchantRecipe> getRecipes()               { return recipes; }
    public void setRecipes(List<MerchantRecipe> recipes)   { this.recipes = new ArrayList<>(recipes); }
    public Profession getProfession()                      { return profession; }
    public int getVillagerLevel()                          { return level; }
    /**
     * Any level is accepted, whereas Bukkit throws for a level outside 1 to 5.
     */
    public void setVillagerLevel(int level)                { this.level = level; }
    public int getVillagerExperience()                     { return experience; }
    public void setVillagerExperience(int experience)      { this.experience = experience; }

    /** As on the host, a new profession clears the trades. */
    public void setProfession(Profession profession) {
        if (profession != this.profession) recipes = new ArrayList<>();
        this.profession = profession;
    }
}
