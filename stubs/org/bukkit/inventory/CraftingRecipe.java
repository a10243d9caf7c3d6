// Stand-in for the Minecraft server API.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class CraftingRecipe implements Recipe, Keyed {
    private final NamespacedKey key;
    private final ItemStack result;
    private String group = "";
    /**
     * The category is a plain string here, while Bukkit uses a CraftingBookCategory enum, which
     * also defaults to MISC.
     */
    private String category = "MISC";

    protected CraftingRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    @Override
    public NamespacedKey getKey() { return key; }

    @Override
    public ItemStack getResult() { return result; }

    public String getGroup() { return group; }

    public void setGroup(String group) { this.group = group; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }
}
