// Stand-in for the Minecraft server API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public ItemStack getItemInMainHand() { return new ItemStack(Material.AIR, 0); }
}
