// Stand-in for the Minecraft server API.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface RecipeChoice {
    record MaterialChoice(Material... choices) implements RecipeChoice {}
}
