// Stand-in for the Minecraft server API.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

public class EntityEquipment {
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    /**
     * An unset slot gives null here, while Bukkit returns an empty stack.
     */
    public ItemStack getItem(EquipmentSlot slot) { return items.get(slot); }

    public void setItem(EquipmentSlot slot, ItemStack item) { items.put(slot, item); }
}
