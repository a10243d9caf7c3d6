// Stand-in for the Minecraft server API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;

/**
 * The event can't be cancelled here and carries no player or block, unlike Bukkit's.
 */
public class BlockDropItemEvent extends Event {
    private final BlockState state;
    private final List<Item> items;

    public BlockDropItemEvent(BlockState state, List<Item> items) {
        this.state = state;
        this.items = items;
    }

    public BlockState getBlockState() { return state; }

    public List<Item> getItems() { return items; }
}
