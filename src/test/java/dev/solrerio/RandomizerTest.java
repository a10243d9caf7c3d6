/*
 * Tests Randomizer on its own against the stub Material and EntityType sets. Consistent mappings
 * must depend only on seed, category and source, CHAOS draws must vary while mapFixed stays put,
 * the pool must keep out blacklisted and operator items and refuse to be empty, and the spoilers
 * must cover the expected blocks and mobs. Pool membership is checked by drawing many times in
 * CHAOS mode and collecting what comes out.
 */
package dev.solrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class RandomizerTest {
    /**
     * Every stub material with a nonzero stack size; AIR and WATER are left out.
     */
    private static final List<Material> ITEMS = Arrays.stream(Material.values()).filter(Material::isItem).toList();

    private static Randomizer consistent(long seed) { return new Randomizer(seed, Randomizer.Mode.CONSISTENT, Set.of(), false); }

    private static List<Material> map(Randomizer r, Category c) { return ITEMS.stream().map(m -> r.mapItem(c, m)).toList(); }

    /**
     * 2000 CHAOS draws; with 25 items in the pool a given item is missed with a chance of
     * (24/25)^2000, about e^-82, so the set holds the whole pool.
     */
    private static Set<Material> draws(Randomizer r) {
        return java.util.stream.IntStream.range(0, 2000).mapToObj(i -> r.mapBlock(Material.STONE)).collect(Collectors.toSet());
    }

    @Test
    void consistentMapsFollowSeedAndCategoryOnly() {
        assertEquals(map(consistent(5), Category.FISHING), map(consistent(5), Category.FISHING));
        assertEquals(consistent(5).blockSpoiler(), consistent(5).blockSpoiler());
        assertNotEquals(map(consistent(5), Category.FISHING), map(consistent(6), Category.FISHING));
        // The category is part of the hashed key, so two categories under one seed must give
        // different maps.
        assertNotEquals(map(consistent(5), Category.FISHING), map(consistent(5), Category.CHEST_LOOT));
    }

    @Test
    void chaosDrawsAnewWhileMapFixedStays() {
        Randomizer chaos = new Randomizer(5, Randomizer.Mode.CHAOS, Set.of(), false);
        // More than one distinct item across 2000 draws shows that CHAOS does not repeat a single
        // choice.
        assertTrue(draws(chaos).size() > 1);
        // mapFixed in CHAOS gives the CONSISTENT mapping for the same seed.
        assertEquals(consistent(5).mapItem(Category.CRAFTING, Material.STICK), chaos.mapFixed(Category.CRAFTING, Material.STICK));
    }

    @Test
    void blacklistedAndOperatorItemsStayOutAndAnEmptyPoolIsRefused() {
        Set<Material> pool = EnumSet.copyOf(ITEMS);
        pool.removeAll(List.of(Material.DIAMOND, Material.BARRIER, Material.COMMAND_BLOCK));
        assertEquals(pool, draws(new Randomizer(5, Randomizer.Mode.CHAOS, Set.of("DIAMOND"), false)));
        // With includeOpItems set, BARRIER and COMMAND_BLOCK can be drawn.
        assertTrue(draws(new Randomizer(5, Randomizer.Mode.CHAOS, Set.of(), true)).containsAll(List.of(Material.BARRIER, Material.COMMAND_BLOCK)));
        Set<String> all = ITEMS.stream().map(Enum::name).collect(Collectors.toSet());
        // Blacklisting every item name leaves nothing, so the constructor throws.
        assertThrows(IllegalStateException.class, () -> new Randomizer(5, Randomizer.Mode.CONSISTENT, all, true));
    }

    @Test
    void spoilersListEveryBlockAndEveryMobButPlayersAndArmorStands() {
        // The expected set names no player or armor stand, which mobSpoiler leaves out.
        assertEquals(Set.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.COW, EntityType.BAT), consistent(5).mobSpoiler().keySet());
        Set<Material> blocks = EnumSet.noneOf(Material.class);
        // No isLegacy check is needed, since no stub material starts with LEGACY_.
        for (Material m : Material.values()) if (m.isBlock() && !m.isAir()) blocks.add(m);
        assertEquals(blocks, consistent(5).blockSpoiler().keySet());
    }
}
