// Stand-in for the Minecraft server API.
package org.bukkit.event.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * The event has no world, holder, loot table or cancel flag here, unlike Bukkit's.
 */
public class LootGenerateEvent extends Event {
    private List<ItemStack> loot;

    public LootGenerateEvent(Collection<ItemStack> loot) { setLoot(loot); }

    public List<ItemStack> getLoot() { return loot; }

    public void setLoot(Collection<ItemStack> loot) { this.loot = new ArrayList<>(loot); }
}
