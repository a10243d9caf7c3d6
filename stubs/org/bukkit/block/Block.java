// Stand-in for the Minecraft server API.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final Material type;
    private final World world;
    private final Location location;

    public Block(Material type, World world, Location location) {
        this.type = type;
        this.world = world;
        this.location = location;
    }

    public Material getType() { return type; }

    public World getWorld() { return world; }

    public Location getLocation() { return location; }

    /**
     * The tool and entity are ignored here, and drops come from a fixed switch, while Bukkit works
     * them out from loot tables and the tool.
     */
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) {
        return switch (type) {
            case GLASS -> List.of();
            case STONE -> List.of(new ItemStack(Material.COBBLESTONE, 1));
            default -> List.of(new ItemStack(type, 1));
        };
    }
}
