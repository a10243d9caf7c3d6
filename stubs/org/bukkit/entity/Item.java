// Stand-in for the Minecraft server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final Location location;
    private ItemStack stack;

    public Item(ItemStack stack, Location location) {
        super(EntityType.ITEM);
        this.stack = stack;
        this.location = location;
    }

    /**
     * The location stays fixed here, unlike a real item entity, which can move.
     */
    public Location getLocation() { return location; }

    public ItemStack getItemStack() { return stack; }

    public void setItemStack(ItemStack stack) { this.stack = stack; }
}
