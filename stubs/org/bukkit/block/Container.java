// Stand-in for the Minecraft server API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container extends BlockState implements InventoryHolder {
    private final Inventory inventory;

    public Container(Material type, Inventory inventory) {
        super(type);
        this.inventory = inventory;
    }

    /**
     * Fixed at construction; Bukkit returns the live block's inventory.
     */
    @Override
    public Inventory getInventory() { return inventory; }
}
