// Stand-in for the Minecraft server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    public final List<Item> dropped = new ArrayList<>();

    /**
     * Items land exactly at the given location and are also kept in the dropped list, while Bukkit
     * adds a small random offset.
     */
    public Item dropItemNaturally(Location at, ItemStack stack) {
        Item item = new Item(stack, at);
        dropped.add(item);
        return item;
    }
}
