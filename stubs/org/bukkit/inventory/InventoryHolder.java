// Stand-in for the Minecraft server API.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
