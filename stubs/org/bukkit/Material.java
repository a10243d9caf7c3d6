// Stand-in for the Minecraft server API.
package org.bukkit;

/**
 * Only a few dozen materials exist here, far fewer than Bukkit's full list.
 */
public enum Material {
    AIR(true, 0), WATER(true, 0), STONE(true, 64), COBBLESTONE(true, 64), DIRT(true, 64), SAND(true, 64),
    GLASS(true, 64), OAK_LOG(true, 64), OAK_PLANKS(true, 64), CRAFTING_TABLE(true, 64), FURNACE(true, 64),
    CHEST(true, 64), COMMAND_BLOCK(true, 64), BARRIER(true, 64),
    DIAMOND(false, 64), IRON_INGOT(false, 64), RAW_IRON(false, 64), STICK(false, 64), WHEAT(false, 64),
    BREAD(false, 64), COD(false, 64), COOKED_COD(false, 64), BEEF(false, 64), COOKED_BEEF(false, 64),
    ROTTEN_FLESH(false, 64), BONE(false, 64), ARROW(false, 64), LEATHER(false, 64), ENDER_PEARL(false, 16),
    IRON_HELMET(false, 1);

    private final boolean block;
    private final int maxStack;

    Material(boolean block, int maxStack) {
        this.block = block;
        this.maxStack = maxStack;
    }

    public boolean isBlock() { return block; }

    public boolean isItem() { return maxStack > 0; }

    public boolean isAir() { return this == AIR; }

    public boolean isLegacy() { return name().startsWith("LEGACY_"); }

    public int getMaxStackSize() { return maxStack; }
}
