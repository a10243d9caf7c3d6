// Stand-in for the Minecraft server API.
package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public enum EntityType {
    ZOMBIE(true, Material.ROTTEN_FLESH), SKELETON(true, Material.BONE, Material.ARROW),
    COW(true, Material.BEEF, Material.LEATHER), BAT(true), PLAYER(true), ARMOR_STAND(true), ITEM(false);

    private final boolean alive;
    private final Material[] drops;

    EntityType(boolean alive, Material... drops) {
        this.alive = alive;
        this.drops = drops;
    }

    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }

    public boolean isAlive() { return alive; }

    /**
     * Bukkit's EntityType has no drops() method.
     */
    public Material[] drops() { return drops; }
}
