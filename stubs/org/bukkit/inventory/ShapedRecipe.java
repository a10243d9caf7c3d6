// Stand-in for the Minecraft server API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {
    private final Map<Character, RecipeChoice> choices = new LinkedHashMap<>();
    private String[] shape;

    public ShapedRecipe(NamespacedKey key, ItemStack result) { super(key, result); }

    public ShapedRecipe shape(String... rows) {
        shape = rows;
        return this;
    }

    public String[] getShape() { return shape; }

    public Map<Character, RecipeChoice> getChoiceMap() { return choices; }

    /**
     * Bukkit rejects a key that does not appear in the shape, but this stub does not.
     */
    public ShapedRecipe setIngredient(char key, RecipeChoice choice) {
        choices.put(key, choice);
        return this;
    }
}
