package dev.solrerio;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/** Maps every drop source to an item of the pool, from the seed. */
final class Randomizer {

    enum Mode { CONSISTENT, CHAOS }

    // Matched by name, so the list holds on server versions that lack some of them.
    private static final Set<String> OP_ITEMS = Set.of("COMMAND_BLOCK", "CHAIN_COMMAND_BLOCK",
            "REPEATING_COMMAND_BLOCK", "COMMAND_BLOCK_MINECART", "STRUCTURE_BLOCK", "STRUCTURE_VOID", "JIGSAW",
            "BARRIER", "LIGHT", "DEBUG_STICK");

    private final long seed;
    // Drawn once from the seed; every consistent mapping mixes it with the source.
    private final long seedBits;
    private final Mode mode;
    private final List<Material> pool = new ArrayList<>();

    Randomizer(long seed, Mode mode, Set<String> blacklist, boolean includeOpItems) {
        this.seed = seed;
        this.seedBits = new Random(seed).nextLong();
        this.mode = mode;
        for (Material m : Material.values())
            if (m.isItem() && !m.isAir() && !m.isLegacy() && !blacklist.contains(m.name())
                    && (includeOpItems || !OP_ITEMS.contains(m.name())))
                pool.add(m);
        if (pool.isEmpty()) throw new IllegalStateException("The item pool is empty: every item is blacklisted.");
    }

    long seed() { return seed; }

    Mode mode() { return mode; }

    int poolSize() { return pool.size(); }

    Material mapBlock(Material block) { return map(Category.BLOCK_DROPS, block.name()); }

    Material mapMob(EntityType type) { return map(Category.MOB_DROPS, type.name()); }

    Material mapItem(Category category, Material item) { return map(category, item.name()); }

    /** The CONSISTENT result in every mode: a recipe is installed once and can't roll again. */
    Material mapFixed(Category category, Material item) { return fixed(category, item.name()); }

    private Material map(Category category, String source) {
        if (mode == Mode.CHAOS) return pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
        return fixed(category, source);
    }

    private Material fixed(Category category, String source) {
        // Only the seed and names go in (String.hashCode is fixed by the language), so the map
        // survives restarts.
        long mixed = seedBits ^ (category.key + ':' + source).hashCode();
        return pool.get(new Random(mixed).nextInt(pool.size()));
    }

    Map<Material, Material> blockSpoiler() {
        Map<Material, Material> out = new EnumMap<>(Material.class);
        for (Material m : Material.values())
            if (m.isBlock() && !m.isAir() && !m.isLegacy()) out.put(m, mapBlock(m));
        return out;
    }

    /** Players and armor stands are left out: onMobDeath leaves their drops alone. */
    Map<EntityType, Material> mobSpoiler() {
        Map<EntityType, Material> out = new EnumMap<>(EntityType.class);
        for (EntityType t : EntityType.values())
            if (t.isAlive() && t != EntityType.PLAYER && t != EntityType.ARMOR_STAND) out.put(t, mapMob(t));
        return out;
    }
}
