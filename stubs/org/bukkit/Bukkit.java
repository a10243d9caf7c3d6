// Stand-in for the Minecraft server API.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * Each new stub Server overwrites this field, whereas Bukkit's setServer refuses a second
     * server.
     */
    static Server server;

    private Bukkit() {}

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.player == null ? List.of() : List.of(server.player);
    }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static Iterator<Recipe> recipeIterator() { return List.copyOf(server.recipes.values()).iterator(); }

    public static boolean addRecipe(Recipe recipe) { return addRecipe(recipe, false); }

    public static boolean addRecipe(Recipe recipe, boolean resend) {
        server.recipes.put(((Keyed) recipe).getKey(), recipe);
        if (resend) updateRecipes();
        return true;
    }

    public static boolean removeRecipe(NamespacedKey key) { return removeRecipe(key, false); }

    public static boolean removeRecipe(NamespacedKey key, boolean resend) {
        boolean had = server.recipes.remove(key) != null;
        if (resend) updateRecipes();
        return had;
    }

    // Sends the recipe book to the players; here it is only counted.
    public static void updateRecipes() { server.recipeUpdates++; }
}
