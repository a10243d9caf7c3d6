/*
 * Replaces the drops of broken blocks and killed mobs, generated chest loot and fishing catches
 * with materials chosen by a Randomizer, and rewrites crafting and cooking recipes so they yield
 * remapped results. load reads config.yml into a fresh Randomizer, the category flags and the two
 * guaranteed-drop switches, then calls applyRecipes. applyRecipes compares the captured original
 * recipes with what is installed and swaps in only the differing ones: all at once when nobody is
 * online, otherwise a few per scheduled run. Every settings command writes the config, saves it
 * and calls load again, so the in-memory state is always rebuilt from the file. originalRecipes
 * and installed are shared by applyRecipes, onDisable and the resource-reload listener.
 */
package dev.solrerio;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main entry point: randomises drops, loot, fishing and recipes, and handles the
 * plugin command.
 */
public final class SolreRioPlugin extends JavaPlugin implements Listener {

    // ---- Constants ------------------------------------------------------------------------
    private static final long   MAX_SEED       = 1_000_000_000L;      // upper bound (exclusive) for rolled seeds
    /**
     * Shown in the startup failure log and in the command error and support messages.
     */
    static final String SUPPORT    = "https://discord.example/randomiser";  // support link

    // ---- State ----------------------------------------------------------------------------
    private volatile Randomizer            randomizer;
    /**
     * load builds a complete new map and publishes it with one assignment instead of mutating this
     * one, so event handlers see either the old flag set or the new one.
     */
    private volatile Map<Category,Boolean> enabled   = new EnumMap<>(Category.class);
    /**
     * Read by onBlockBreak and onMobDeath to decide whether a drop is added when nothing would
     * otherwise be replaced; both default to true when the config lacks the key.
     */
    private volatile boolean               blockGuaranteed, mobGuaranteed;
    /**
     * Keyed by recipe key in server iteration order; stays empty until crafting or smelting is
     * first enabled, and the reload listener clears it to force a fresh capture.
     */
    private final Map<NamespacedKey, Recipe> originalRecipes = new LinkedHashMap<>();
    /**
     * Example: 400 pending recipes at 4 per run take 100 runs, and the log estimates 400 / 4 / 20
     * + 1 = 6 s.
     */
    private static final int RECIPES_PER_TICK = 4;

    // ---- Lifecycle ------------------------------------------------------------------------

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when no file exists yet, so load always has a file to
        // read.
        saveDefaultConfig();
        // If load throws, the plugin is disabled and the return below skips listener registration,
        // so no handler ever runs with a null randomizer.
        try {
            load();                                  // the ONLY place plugin enable is refused
        } catch (RuntimeException ex) {
            getLogger().log(Level.SEVERE,
                    "Startup failed, disabling the plugin. Help: " + SUPPORT, ex);
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Listeners are registered only after load succeeded, because every handler dereferences
        // randomizer.
        getServer().getPluginManager().registerEvents(this, this);
        registerReloadListener();
        getLogger().info("Randomiser active, seed "
                + randomizer.seed() + ", mode " + randomizer.mode()
                + ", " + randomizer.poolSize() + " items in the pool.");
    }

    /**
     * Cancels the background rewrite first so it cannot install remapped recipes after the
     * originals are put back. An original is reinstalled when the installed entry for its key is a
     * different object, which is the case exactly when replaceRecipe stored a remapped recipe;
     * clients are resent recipes once, only if something changed.
     */
    @Override
    public void onDisable() {
        if (recipeTask != null) recipeTask.cancel();
        boolean changed = false;
        for (Recipe r : originalRecipes.values())
            if (installed.get(((Keyed) r).getKey()) != r) { replaceRecipe(r); changed = true; }
        if (changed) updateRecipes();
    }

    /**
     * Order matters: the config is reread, the seed settled, the Randomizer rebuilt, the flags
     * published, and only then are recipes rewritten, because remap reads both the new randomizer
     * and the new flags.
     */
    private void load() {
        reloadConfig();
        long seed = getConfig().getLong("seed", 0L);
        // A seed of 0 means unset: a new one is rolled in [1, MAX_SEED) and saved, so a restart
        // reuses the same seed.
        if (seed == 0L) {
            seed = ThreadLocalRandom.current().nextLong(1, MAX_SEED);
            getConfig().set("seed", seed);
            saveConfig();
        }
        Randomizer.Mode mode;
        // Mode names are matched case-insensitively; a missing key falls back to CONSISTENT, and
        // an unknown name also ends up as CONSISTENT through the catch.
        try { mode = Randomizer.Mode.valueOf(getConfig().getString("mode", "CONSISTENT").toUpperCase(Locale.ROOT)); }
        catch (IllegalArgumentException ex) {
            getLogger().warning("Unknown mode in config.yml, using CONSISTENT.");
            mode = Randomizer.Mode.CONSISTENT;
        }
        Set<String> blacklist = new HashSet<>();
        // Entries are upper-cased with Locale.ROOT before being handed to the Randomizer.
        for (String s : getConfig().getStringList("blacklist")) blacklist.add(s.toUpperCase(Locale.ROOT));

        randomizer = new Randomizer(seed, mode, blacklist,
                getConfig().getBoolean("include-op-items", false));

        Map<Category,Boolean> flags = new EnumMap<>(Category.class);
        // A category missing from the config counts as off.
        for (Category c : Category.values()) flags.put(c, getConfig().getBoolean("categories." + c.key, false));
        enabled          = flags;
        blockGuaranteed  = getConfig().getBoolean("block-drops-guaranteed", true);
        mobGuaranteed    = getConfig().getBoolean("mob-drops-guaranteed", true);
        // Runs on every load, so a new seed, a new mode or a toggled crafting or smelting flag
        // rewrites the recipes right away.
        applyRecipes();
    }

    /**
     * getOrDefault keeps a category missing from the map off instead of unboxing null.
     */
    private boolean on(Category c) { return enabled.getOrDefault(c, false); }

    /** New stack, clamped to the type's real max stack size (Bukkit throws on an illegal size). */
    private static ItemStack stack(Material type, int wantedAmount) {
        // Example: wanting 64 of a type whose max is 16 gives 16; wanting 0 gives 1; wanting 5 of
        // a type with max 1 gives 1.
        return new ItemStack(type, Math.max(1, Math.min(wantedAmount, type.getMaxStackSize())));
    }

    /** Empty stacks and items carrying meta (names, enchantments, ...) are passed
     *  through unchanged. One predicate shared by all handlers. */
    private static boolean keep(ItemStack item) {
        // Null, air, or any stack with meta counts as keep; every handler except onLoot skips such
        // stacks.
        return item == null || item.getType().isAir() || item.hasItemMeta();
    }

    // ---- Block drops ----------------------------------------------------------------------

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        // Runs at MONITOR and skips cancelled breaks. It only adds a drop when guaranteed block
        // drops are on and the break is still set to drop items.
        if (!on(Category.BLOCK_DROPS) || !blockGuaranteed || !e.isDropItems()) return;
        Player p = e.getPlayer();
        // Creative and spectator breaks get no extra drop.
        if (p.getGameMode() != GameMode.SURVIVAL && p.getGameMode() != GameMode.ADVENTURE) return;
        Block b = e.getBlock();
        // Only add a drop when the block would drop nothing; regular drops are
        // replaced in onBlockDrop.
        if (!b.getDrops(p.getInventory().getItemInMainHand(), p).isEmpty()) return;
        // The event fires before the block is removed, so getType still returns the broken block;
        // the drop spawns at the block's centre with amount 1.
        b.getWorld().dropItemNaturally(b.getLocation().add(0.5, 0.5, 0.5),
                stack(randomizer.mapBlock(b.getType()), 1));
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockDrop(BlockDropItemEvent e) {
        if (!on(Category.BLOCK_DROPS)) return;
        // The captured state is used because the block itself is already gone when this event
        // fires.
        BlockState state = e.getBlockState();
        Material source  = state.getType();
        boolean holder   = state instanceof InventoryHolder;     // chest contents etc.
        for (Item drop : e.getItems()) {
            ItemStack old = drop.getItemStack();
            if (keep(old)) continue;                             // item with meta stays
            // For containers, only drops of the container's own type are replaced. Example: a
            // chest holding cobblestone keeps the cobblestone, but the chest item itself is
            // remapped.
            if (holder && old.getType() != source) continue;     // container contents stay
            drop.setItemStack(stack(randomizer.mapBlock(source), old.getAmount()));
        }
    }

    // ---- Mob drops ------------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMobDeath(EntityDeathEvent e) {
        if (!on(Category.MOB_DROPS)) return;
        LivingEntity entity = e.getEntity();
        // Players and armor stands keep their vanilla drops.
        if (entity instanceof Player || entity instanceof ArmorStand) return;

        // Gear the mob actually wears (and its own inventory for holder mobs) is
        // not loot and must not be replaced. Remove the owned items one-to-one from
        // the drop list, replace the rest.
        List<ItemStack> owned = new ArrayList<>();
        // getEquipment can return null, so equipment is only collected when it exists.
        EntityEquipment eq = entity.getEquipment();
        if (eq != null) for (EquipmentSlot slot : EquipmentSlot.values())
            try { ItemStack it = eq.getItem(slot); if (it != null && !it.getType().isAir()) owned.add(it); }
            catch (RuntimeException ignored) { /* slot not supported by this entity */ }
        if (entity instanceof InventoryHolder)
            for (ItemStack it : ((InventoryHolder) entity).getInventory().getContents())
                if (it != null && !it.getType().isAir()) owned.add(it);

        boolean replaced = false;
        List<ItemStack> drops = e.getDrops();
        // Index-based loop so replacements are written back into the event's live drop list in
        // place.
        for (int i = 0; i < drops.size(); i++) {
            ItemStack old = drops.get(i);
            // removeSimilar consumes one owned match per drop. Example: with one worn sword and
            // two identical swords dropped, the first is kept and the second is replaced.
            if (keep(old) || removeSimilar(owned, old)) continue;
            // Every replaced drop of one mob type becomes mapMob of that type, keeping the
            // original amount after clamping.
            drops.set(i, stack(randomizer.mapMob(e.getEntityType()), old.getAmount()));
            replaced = true;
        }
        // Fires when the drop list was empty or every drop was kept or owned; one random stack of
        // 1 is added.
        if (!replaced && mobGuaranteed) {                        // nothing replaced: add one random drop
            e.getDrops().add(stack(randomizer.mapMob(e.getEntityType()), 1));
        }
    }

    /**
     * isSimilar ignores amount. The first match is removed from the list, so each owned item
     * excuses at most one drop.
     */
    private static boolean removeSimilar(List<ItemStack> owned, ItemStack drop) {
        for (Iterator<ItemStack> it = owned.iterator(); it.hasNext(); )
            if (it.next().isSimilar(drop)) { it.remove(); return true; }
        return false;
    }

    // ---- Chest loot -----------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLoot(LootGenerateEvent e) {
        if (!on(Category.CHEST_LOOT)) return;
        // Builds a new list and sets it, dropping null and air entries. Unlike the other handlers,
        // keep is not used, so stacks with meta are mapped too.
        List<ItemStack> loot = new ArrayList<>();
        for (ItemStack old : e.getLoot()) {
            if (old == null || old.getType().isAir()) continue;
            loot.add(stack(randomizer.mapItem(Category.CHEST_LOOT, old.getType()), old.getAmount()));
        }
        e.setLoot(loot);
    }

    // ---- Fishing --------------------------------------------------------------------------

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onFish(PlayerFishEvent e) {
        // Only a completed catch is changed; other fishing states pass through.
        if (!on(Category.FISHING) || e.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        if (e.getCaught() instanceof Item item) {
            ItemStack old = item.getItemStack();
            // Each caught stack is mapped by its own type under the FISHING category, keeping the
            // amount after clamping.
            item.setItemStack(stack(randomizer.mapItem(Category.FISHING, old.getType()), old.getAmount()));
        }
    }

    // ---- Crafting recipes -----------------------------------------------------------------

    private final Map<NamespacedKey, Recipe> installed = new HashMap<>();
    /**
     * Handle of the running background rewrite, or null when none is pending; cancelled before any
     * new rewrite starts and by onDisable.
     */
    private Tasks.Handle recipeTask;

    /**
     * The capture happens lazily, once, the first time crafting or smelting is on. Each original
     * is turned into its target, the remapped version if its category is on and the original
     * otherwise. It is queued only when the installed result differs, so turning a category off
     * restores originals through the same path.
     */
    private void applyRecipes() {
        boolean crafting = on(Category.CRAFTING);
        boolean smelting = on(Category.SMELTING);
        if (originalRecipes.isEmpty()) {                      // ONE capture pass when the first category turns on
            if (!crafting && !smelting) return;
            captureRecipes();
        }
        // ONE rewrite path for EVERY toggle flip: everything is compared against
        // "what the category flags say" — turning something off restores it too.
        // With players online the work is spread over ticks.
        Deque<Recipe> todo = new ArrayDeque<>();
        for (Recipe original : originalRecipes.values()) {
            // Shaped and shapeless recipes follow the crafting flag and cooking recipes follow the
            // smelting flag; anything else keeps its original.
            Recipe target = original;
            if (crafting && (original instanceof ShapedRecipe || original instanceof ShapelessRecipe))
                target = remap(original, Category.CRAFTING);
            else if (smelting && original instanceof CookingRecipe)
                target = remap(original, Category.SMELTING);
            // remap reuses the original key, so target and original look up the same installed
            // entry.
            Recipe now = installed.get(((Keyed) target).getKey());
            // ItemStack equality compares type, amount and meta. A recipe whose mapping is
            // unchanged after a reload is therefore not requeued, even though remap built a new
            // object.
            if (now == null || !now.getResult().equals(target.getResult())) todo.add(target);
        }
        if (recipeTask != null) recipeTask.cancel();
        recipeTask = null;
        if (todo.isEmpty()) return;

        if (Bukkit.getOnlinePlayers().isEmpty()) {
            while (!todo.isEmpty()) replaceRecipe(todo.poll());
            updateRecipes();
            getLogger().info("Recipes updated.");
        } else {
            getLogger().info(todo.size() + " recipes are being updated in the background (about "
                    + (todo.size() / RECIPES_PER_TICK / 20 + 1) + " s).");
            recipeTask = Tasks.repeat(this, () -> {
                // Each run drains at most RECIPES_PER_TICK recipes. When the queue empties, the
                // task resends recipes once, cancels itself and clears its handle.
                for (int i = 0; i < RECIPES_PER_TICK && !todo.isEmpty(); i++) replaceRecipe(todo.poll());
                if (todo.isEmpty() && recipeTask != null) {
                    updateRecipes();
                    recipeTask.cancel();
                    recipeTask = null;
                    getLogger().info("Recipes updated.");
                }
            }, 1L, 1L);
        }
    }

    /**
     * Clears installed and records every shaped, shapeless and cooking recipe as both original and
     * installed, since the server's current recipes are what is installed. Other recipe kinds are
     * never touched.
     */
    private void captureRecipes() {
        installed.clear();
        for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); ) {
            Recipe r = it.next();
            if (r instanceof ShapedRecipe || r instanceof ShapelessRecipe || r instanceof CookingRecipe) {
                NamespacedKey key = ((Keyed) r).getKey();
                originalRecipes.put(key, r);
                installed.put(key, r);
            }
        }
    }

    /**
     * Removes and re-adds under the same key. Passing false to the boolean overloads skips
     * resending recipes to clients for each one; updateRecipes sends them once after a batch.
     */
    private void replaceRecipe(Recipe recipe) {
        NamespacedKey key = ((Keyed) recipe).getKey();
        try {
            if (REMOVE_RECIPE != null && ADD_RECIPE != null) {
                REMOVE_RECIPE.invoke(null, key, false);
                ADD_RECIPE.invoke(null, recipe, false);
            } else {
                Bukkit.removeRecipe(key);                          // fallback without the boolean overloads
                Bukkit.addRecipe(recipe);
            }
        } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); }
        installed.put(key, recipe);
    }

    // add/removeRecipe(..., boolean) and updateRecipes() are resolved ONCE by
    // reflection so the jar also loads on servers that lack them; null means absent.
    private static final Method ADD_RECIPE     = lookup("addRecipe", Recipe.class, boolean.class);
    private static final Method REMOVE_RECIPE  = lookup("removeRecipe", NamespacedKey.class, boolean.class);
    private static final Method UPDATE_RECIPES = lookup("updateRecipes");
    /**
     * Returns null when Bukkit has no public static method with that signature, which the callers
     * check before invoking.
     */
    private static Method lookup(String name, Class<?>... args) {
        try { return Bukkit.class.getMethod(name, args); } catch (NoSuchMethodException ex) { return null; }
    }
    private void updateRecipes() {
        // Without the method, no resend happens.
        if (UPDATE_RECIPES == null) return;                         // method not available
        try { UPDATE_RECIPES.invoke(null); } catch (ReflectiveOperationException ignored) { }
    }

    /** Copies the recipe book category via reflection where the API offers
     *  getCategory/setCategory. */
    private static void copyCategory(Recipe from, Recipe to) {
        // Reads the category from the source recipe and passes it to the first one-argument
        // setCategory found on the target. Any reflective or runtime failure leaves the target
        // with its default category.
        try {
            Method get = from.getClass().getMethod("getCategory");
            Object category = get.invoke(from);
            for (Method m : to.getClass().getMethods())
                if (m.getName().equals("setCategory") && m.getParameterCount() == 1) {
                    m.invoke(to, category);
                    return;
                }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // no category API: keep the default category
        }
    }

    /**
     * The mapped result comes from mapFixed for the given category, keeps the original amount
     * after clamping, and is paired with the original key so the new recipe replaces the old one.
     * Example: a recipe yielding 4 of something mapped to a type with max stack 1 yields 1.
     */
    private Recipe remap(Recipe original, Category category) {
        ItemStack result = original.getResult();
        // A result carrying meta leaves the whole recipe unchanged.
        if (keep(result)) return original;                   // result with meta stays
        ItemStack mapped = stack(randomizer.mapFixed(category, result.getType()), result.getAmount());
        NamespacedKey key = ((Keyed) original).getKey();
        if (original instanceof ShapedRecipe r) {
            ShapedRecipe n = new ShapedRecipe(key, mapped);
            n.shape(r.getShape());
            for (Map.Entry<Character, RecipeChoice> c : r.getChoiceMap().entrySet()) {
                if (c.getValue() == null) continue;                  // holes in the shape
                n.setIngredient(c.getKey(), c.getValue());
            }
            n.setGroup(r.getGroup());
            copyCategory(r, n);
            return n;
        }
        if (original instanceof ShapelessRecipe r) {
            ShapelessRecipe n = new ShapelessRecipe(key, mapped);
            // Ingredients are copied in their original order, so the ingredient list matches the
            // original one for one.
            for (RecipeChoice c : r.getChoiceList()) n.addIngredient(c);
            n.setGroup(r.getGroup());
            copyCategory(r, n);
            return n;
        }
        // The concrete cooking subtypes all have a matching constructor.
        if (original instanceof CookingRecipe<?> r) {
            Recipe n;
            // Subtypes are checked in a fixed order, and anything not blasting, smoking or
            // campfire becomes a FurnaceRecipe. Input, experience and cooking time are carried
            // over unchanged.
            if      (r instanceof BlastingRecipe)  n = new BlastingRecipe (key, mapped, r.getInputChoice(), r.getExperience(), r.getCookingTime());
            else if (r instanceof SmokingRecipe)   n = new SmokingRecipe  (key, mapped, r.getInputChoice(), r.getExperience(), r.getCookingTime());
            else if (r instanceof CampfireRecipe)  n = new CampfireRecipe (key, mapped, r.getInputChoice(), r.getExperience(), r.getCookingTime());
            else                                   n = new FurnaceRecipe  (key, mapped, r.getInputChoice(), r.getExperience(), r.getCookingTime());
            ((CookingRecipe<?>) n).setGroup(r.getGroup());
            copyCategory(r, n);
            return n;
        }
        // Only reached for recipe kinds captureRecipes never stores.
        return original;
    }

    // When the server reloads its resources the recipes are reset, so capture the
    // fresh originals and apply the mapping again.
    private void registerReloadListener() {
        // The event class is looked up by name, so the plugin still loads where it is absent. On a
        // resource reload, clearing both maps makes applyRecipes capture fresh originals; with
        // crafting and smelting off, the maps stay empty until one is enabled.
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Event> type = (Class<? extends Event>)
                    Class.forName("io.papermc.paper.event.server.ServerResourcesReloadedEvent");
            getServer().getPluginManager().registerEvent(type, this, EventPriority.NORMAL,
                    (listener, event) -> {
                        if (recipeTask != null) recipeTask.cancel();
                        recipeTask = null;
                        originalRecipes.clear();
                        installed.clear();
                        applyRecipes();
                    }, this);
        } catch (ClassNotFoundException ignored) { /* event not available on this server */ }
    }

    // ---- Commands -------------------------------------------------------------------------

    private void msg(CommandSender s, String text) { s.sendMessage("§6[Randomiser] §e" + text); }

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        // A failing subcommand is logged with its arguments and reported to the
        // sender with the support link.
        try { return handle(s, label, args); }
        catch (RuntimeException ex) {
            // The subcommand's arguments are joined into the log line so the failing call can be
            // reproduced.
            getLogger().log(Level.SEVERE, "Error in /" + label + " " + String.join(" ", args), ex);
            s.sendMessage("§c[Randomiser] Internal error, see the console. Please report it: §f" + SUPPORT);
            return true;
        }
    }

    /**
     * No arguments means status; the subcommand name is matched case-insensitively.
     */
    private boolean handle(CommandSender s, String label, String[] args) {
        String sub = args.length == 0 ? "status" : args[0].toLowerCase(Locale.ROOT);
        switch (sub) {

            case "status" -> {
                msg(s, "Seed: §f" + randomizer.seed()
                        + " §e| Mode: §f" + randomizer.mode()
                        + " §e| Pool: §f" + randomizer.poolSize() + " Items");
                for (Category c : Category.values())
                    s.sendMessage("  §7" + c.key + ": " + (on(c) ? "§aON" : "§cOFF"));
                s.sendMessage("  §7block-drops-guaranteed: " + (blockGuaranteed ? "§aON" : "§cOFF")
                        + " §7| mob-drops-guaranteed: " + (mobGuaranteed ? "§aON" : "§cOFF"));
                // The button runs the spoiler for blocks starting at page 1.
                Chat.send(s, Chat.button("  [Spoiler log]", ChatColor.LIGHT_PURPLE,
                        "/" + label + " spoiler blocks 1", "See what every block and mob drops with this seed"));
                return true;
            }

            case "spoiler"   -> { spoiler(s, label, args); return true; }

            // A numeric seed stays the number; any other text is turned into a
            // seed through String.hashCode. "random" rolls a new one.
            case "seed" -> {
                if (args.length < 2) {
                    msg(s, "Seed: §f" + randomizer.seed() + " §7(change it: /" + label + " seed <number|text|random>)");
                    return true;
                }
                long seed;
                if (args[1].equalsIgnoreCase("random")) {
                    // nextLong(1, MAX_SEED) never returns 0, so this branch needs no zero check.
                    seed = ThreadLocalRandom.current().nextLong(1, MAX_SEED);
                } else {
                    // Arguments after "seed" are joined with spaces. A parsable long, negative
                    // included, becomes the seed directly; other text uses String.hashCode, e.g.
                    // "abc" gives 96354.
                    String input = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                    // The same text always gives the same seed.
                    try      { seed = Long.parseLong(input); }       // decimal numbers stay decimal numbers
                    catch (NumberFormatException ex) { seed = input.hashCode(); }
                    // Keeps load from treating the seed as unset and rolling a new one.
                    if (seed == 0) seed = 1;                                   // reads as unset in the config
                }
                set("seed", seed);
                msg(s, "New seed: §f" + seed);
                return true;
            }
            case "mode" -> {
                // Stored upper-cased, which is the form load passes to valueOf.
                String m = args.length < 2 ? "" : args[1].toUpperCase(Locale.ROOT);
                if (!m.equals("CONSISTENT") && !m.equals("CHAOS")) {
                    s.sendMessage("§c/" + label + " mode <consistent|chaos>");
                    return true;
                }
                set("mode", m);
                msg(s, "Mode: §f" + m);
                return true;
            }
            case "toggle" -> {
                Optional<Category> cat = args.length < 2 ? Optional.empty() : Category.byKey(args[1]);
                if (cat.isEmpty()) {
                    s.sendMessage("§c/" + label + " toggle <block-drops|mob-drops|chest-loot|fishing|crafting|smelting>");
                    return true;
                }
                // Flips the in-memory flag; set then saves it and reloads, which also rewrites
                // recipes when crafting or smelting flips.
                boolean now = !on(cat.get());
                set("categories." + cat.get().key, now);
                msg(s, cat.get().key + ": " + (now ? "§aON" : "§cOFF"));
                return true;
            }
            case "guaranteed" -> {
                String key;
                if (args.length < 2 || !(args[1].equalsIgnoreCase("blocks") || args[1].equalsIgnoreCase("mobs"))) {
                    s.sendMessage("§c/" + label + " guaranteed <blocks|mobs>");
                    return true;
                }
                key = args[1].equalsIgnoreCase("blocks") ? "block-drops-guaranteed" : "mob-drops-guaranteed";
                // Defaults to true, the same default load uses, so the first toggle turns a
                // missing key off.
                boolean now = !getConfig().getBoolean(key, true);
                set(key, now);
                msg(s, key + ": " + (now ? "§aON" : "§cOFF"));
                return true;
            }
            // Rereads config.yml from disk, so edits made to the file take effect without a
            // restart.
            case "reload" -> { load(); msg(s, "Config reloaded."); return true; }
            case "support" -> { msg(s, "Found a bug or have a question? §f" + SUPPORT); return true; }
            default -> {
                s.sendMessage("§c/" + label + " [status|seed <number|text|random>|mode <consistent|chaos>|"
                        + "toggle <category>|guaranteed <blocks|mobs>|spoiler [blocks|mobs]|reload|support]");
                return true;
            }
        }
    }

    private static final int SPOILER_PAGE = 10;    // entries per page

    /**
     * In CHAOS mode there is no fixed mapping to list. Page count rounds up: 25 lines give (25 +
     * 9) / 10 = 3 pages.
     */
    private void spoiler(CommandSender s, String label, String[] args) {
        if (randomizer.mode() == Randomizer.Mode.CHAOS) {
            msg(s, "Chaos mode rolls every drop again, there is nothing to spoil.");
            return;
        }
        boolean mobs = args.length >= 2 && args[1].equalsIgnoreCase("mobs");
        List<BaseComponent[]> lines = new ArrayList<>();
        if (mobs) randomizer.mobSpoiler().forEach((type, drop) -> lines.add(line(Chat.entityKey(type), drop)));
        else      randomizer.blockSpoiler().forEach((block, drop) -> lines.add(line(Chat.blockKey(block), drop)));

        int pages = Math.max(1, (lines.size() + SPOILER_PAGE - 1) / SPOILER_PAGE);
        int page  = 1;
        // A non-numeric page keeps page 1. Clamping turns the Prev link on page 1, which asks for
        // page 0, into page 1, and Next on the last page into the last page.
        if (args.length >= 3) try { page = Integer.parseInt(args[2]); } catch (NumberFormatException ignored) {}
        page = Math.max(1, Math.min(page, pages));

        String kind = mobs ? "mobs" : "blocks";
        Chat.send(s, Chat.text("======== Spoiler log, " + kind + " " + page + " / " + pages + " ========", ChatColor.GOLD));
        // Example: page 3 of 25 lines shows indices 20 to 24.
        for (int i = (page - 1) * SPOILER_PAGE; i < Math.min(lines.size(), page * SPOILER_PAGE); i++)
            Chat.send(s, lines.get(i));
        Chat.send(s,
                Chat.button("[< Prev]",  ChatColor.AQUA, "/" + label + " spoiler " + kind + " " + (page - 1), null),
                new TextComponent(" "),
                Chat.button("[Next >]", ChatColor.AQUA, "/" + label + " spoiler " + kind + " " + (page + 1), null),
                new TextComponent("   "),
                Chat.button("[Blocks]",  ChatColor.YELLOW, "/" + label + " spoiler blocks 1", null),
                new TextComponent(" "),
                Chat.button("[Mobs]",   ChatColor.YELLOW, "/" + label + " spoiler mobs 1", null));
    }

    /** "source -> drop", both parts translated on the client. */
    private static BaseComponent[] line(String nameKey, Material drop) {
        // The source and the drop are sent as translation keys, so each client shows them in its
        // own language.
        return new BaseComponent[]{
                Chat.translatable(nameKey, ChatColor.WHITE),
                Chat.text("  ->  ", ChatColor.GRAY),
                Chat.translatable(Chat.itemKey(drop), ChatColor.AQUA)
        };
    }

    /**
     * Each change is saved before load runs, because load rereads the file and would otherwise
     * overwrite the change.
     */
    private void set(String path, Object value) {
        getConfig().set(path, value);
        saveConfig();
        load();
    }

    @Override
    public List<String> onTabComplete(CommandSender s, Command cmd, String label, String[] args) {
        // Only the first and second arguments get candidates; later arguments return an empty
        // list.
        List<String> out = new ArrayList<>();
        // Collect the candidates for the current argument, then filter them once
        // by what has been typed so far.
        if (args.length == 1) {
            out.addAll(List.of("status", "seed", "mode", "toggle", "guaranteed", "reload", "support", "spoiler"));
        } else if (args.length == 2) {
            switch (args[0].toLowerCase(Locale.ROOT)) {
                case "mode"    -> out.addAll(List.of("consistent", "chaos"));
                case "toggle"  -> { for (Category c : Category.values()) out.add(c.key); }
                case "guaranteed", "spoiler" -> out.addAll(List.of("blocks", "mobs"));
                case "seed"    -> out.add("random");
                default        -> {}
            }
        }
        // Example: typing "to" as the first argument leaves only toggle.
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        out.removeIf(x -> !x.startsWith(typed));
        return out;
    }
}
