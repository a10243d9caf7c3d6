/*
 * Drives the plug-in end to end against the stub server. Each test gets a fresh Server rooted in a
 * temporary folder, a captured logger and a snapshot of the server's recipes, then starts the
 * plug-in, optionally after editing config.yml. Commands go through run, which clears and returns
 * what the sender was told. Game actions go through the stub's breakBlock, kill, loot, fish and
 * tick helpers. Expected items come from expected, a Randomizer rebuilt from the saved config, so
 * results are checked against the same seed and mode the plug-in used rather than against fixed
 * items.
 */
package dev.solrerio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of ../shared/JOBS.md (J1-J22), then the rules they rest on. */
class JobsTest {
    /**
     * JUnit gives each test a new empty folder, so config.yml never carries over between tests.
     */
    @TempDir
    Path dir;
    /**
     * Recipes present before the plug-in starts, keyed by the bare key; changed and the identity
     * checks in the recipe tests compare against these very objects.
     */
    Map<String, Recipe> before;
    Server server;
    /**
     * Lines sent to the test sender; run clears it before each command.
     */
    final List<String> said = new ArrayList<>();
    /**
     * Chat components sent through spigot(), such as clickable buttons; their click events hold
     * the commands they run.
     */
    final List<BaseComponent> parts = new ArrayList<>();
    /**
     * Log records taken in by the filter set in server().
     */
    final List<LogRecord> log = new ArrayList<>();
    /**
     * Whatever the sender's consumer receives is appended to said; the Spigot override also
     * records each component in parts before handing it on to the default handling.
     */
    final CommandSender sender = new CommandSender(said::add) {
        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... p) {
                    parts.addAll(List.of(p));
                    super.sendMessage(p);
                }
            };
        }
    };
    /**
     * Logger.getLogger returns the one logger of this name, so records logged under it reach the
     * filter set below.
     */
    private final Logger logger = Logger.getLogger("SolreRio");
    private File config;
    JavaPlugin plugin;

    @BeforeEach
    void server() {
        // Constructing the stub Server makes it Bukkit's current server and resets the recipe
        // list, so each test starts from the same recipes.
        server = new Server(dir.toFile());
        config = dir.resolve("plugins/SolreRio/config.yml").toFile();
        // The filter records every record and lets it through, since List.add returns true;
        // turning off parent handlers keeps the records off the console.
        logger.setFilter(log::add);
        logger.setUseParentHandlers(false);
        // Taken after the server exists and before the plug-in loads, so it holds only the
        // server's own recipes.
        before = recipes();
    }

    /**
     * With a null edit no config.yml is written before load, so the plug-in starts with nothing on
     * disk.
     */
    void start(Consumer<FileConfiguration> edit) {
        if (edit != null) edit(edit);
        plugin = server.load();
    }

    /** Edits config.yml, or before the first start a copy of the jar's. */
    void edit(Consumer<FileConfiguration> edit) {
        // Before the first start the config file does not exist yet, so the bundled /config.yml on
        // the test classpath is loaded instead and the edited copy is saved into the plug-in's
        // folder.
        FileConfiguration c = FileConfiguration.load(config.exists() ? config : new File(getClass().getResource("/config.yml").getPath()));
        edit.accept(c);
        // Creates the plug-in's folder when the plug-in has not run yet.
        config.getParentFile().mkdirs();
        c.save(config);
    }

    /**
     * Blacklists every material except keep, leaving a one-item pool so every mapping gives keep;
     * for example only(Material.DIAMOND) turns every recipe result into DIAMOND. keep must be an
     * item that passes the pool's other filters, or the pool is empty and start fails.
     */
    static Consumer<FileConfiguration> only(Material keep) {
        return c -> c.set("blacklist", Arrays.stream(Material.values()).filter(m -> m != keep).map(Enum::name).toList());
    }

    /**
     * Dispatches as the test sender and returns a copy, because said is cleared by the next run.
     */
    List<String> run(String line) {
        said.clear();
        parts.clear();
        server.dispatch(sender, line);
        return List.copyOf(said);
    }

    /**
     * Reads config.yml from disk as the plug-in last saved it.
     */
    FileConfiguration config() { return FileConfiguration.load(config); }

    /** What the plug-in should map with: a randomizer built anew from config.yml. */
    Randomizer expected() {
        FileConfiguration c = config();
        return new Randomizer(c.getLong("seed", 0), Randomizer.Mode.valueOf(c.getString("mode", "")), Set.of(), false);
    }

    /**
     * True if any captured record of exactly this level contains the text.
     */
    boolean logged(Level level, String text) {
        return log.stream().anyMatch(r -> r.getLevel() == level && r.getMessage().contains(text));
    }

    /**
     * Snapshot in the stub's insertion order, keyed by the key without its namespace, such as
     * glass or crafting_table.
     */
    static Map<String, Recipe> recipes() {
        Map<String, Recipe> out = new LinkedHashMap<>();
        Bukkit.recipeIterator().forEachRemaining(r -> out.put(((Keyed) r).getKey().getKey(), r));
        return out;
    }

    private static ItemStack one(Material m) { return new ItemStack(m, 1); }

    private long changed() {
        // Counts recipes that are not the same object as in before; a key missing from before also
        // counts, since before.get then gives null.
        return recipes().entrySet().stream().filter(e -> e.getValue() != before.get(e.getKey())).count();
    }

    @Test
    void j1StartWritesConfigRollsAndSavesTheSeedAndAppliesRecipes() {
        // Nobody is online here, so the recipe changes are expected in place as soon as start
        // returns.
        start(null);
        assertTrue(config().getBoolean("categories.fishing", false));
        Randomizer r = expected();
        // The rolled seed must lie between 1 and 999,999,999.
        assertTrue(r.seed() >= 1 && r.seed() < 1_000_000_000L);
        assertTrue(logged(Level.INFO, "Randomiser active, seed " + r.seed() + ", mode CONSISTENT, "
                + r.poolSize() + " items in the pool."));
        // Chest loot is mapped one for one: a single BREAD comes back as one of its mapped item.
        assertEquals(List.of(one(r.mapItem(Category.CHEST_LOOT, Material.BREAD))), server.loot(List.of(one(Material.BREAD))));
        assertEquals(r.mapFixed(Category.SMELTING, Material.GLASS), recipes().get("glass").getResult().getType());
    }

    @Test
    void j2AFailedStartIsLoggedAndDisablesThePlugin() {
        // Blacklisting every material empties the pool, which makes the Randomizer constructor
        // throw during start.
        start(c -> c.set("blacklist", Arrays.stream(Material.values()).map(Enum::name).toList()));
        assertTrue(logged(Level.SEVERE, SolreRioPlugin.SUPPORT));
        assertFalse(plugin.isEnabled());
        // With the plug-in disabled, loot passes through unchanged.
        assertEquals(List.of(one(Material.BREAD)), server.loot(List.of(one(Material.BREAD))));
    }

    @Test
    void j3BlockDropsAreMappedButAContainersContentsStay() {
        start(null);
        // breakBlock needs an online player.
        server.join();
        Randomizer r = expected();
        assertEquals(List.of(one(r.mapBlock(Material.STONE))), server.breakBlock(Material.STONE, List.of()));
        ItemStack diamonds = new ItemStack(Material.DIAMOND, 3);
        // The chest's own drop is mapped and comes first; its three diamonds follow unchanged.
        assertEquals(List.of(one(r.mapBlock(Material.CHEST)), diamonds), server.breakBlock(Material.CHEST, List.of(diamonds)));
    }

    @Test
    void dropAmountsAreClampedAndDropsWithMetaStay() {
        // ENDER_PEARL is the only item left and stacks to 16, which makes the clamping visible.
        start(only(Material.ENDER_PEARL));
        ItemStack named = one(Material.COBBLESTONE);
        named.setItemMeta("Rock");
        List<Item> items = new ArrayList<>();
        // 64 cobblestone must become 16 pearls, the pearl's maximum stack; 0 must become 1; the
        // named stack must keep its type and meta.
        for (ItemStack s : List.of(new ItemStack(Material.COBBLESTONE, 64), new ItemStack(Material.COBBLESTONE, 0), named))
            items.add(new Item(s, null));
        // Raised directly, with no player or break event; the plug-in changes the items in this
        // list in place.
        server.getPluginManager().callEvent(new BlockDropItemEvent(new BlockState(Material.STONE), items));
        assertEquals(List.of(new ItemStack(Material.ENDER_PEARL, 16), one(Material.ENDER_PEARL), named),
                items.stream().map(Item::getItemStack).toList());
    }

    @Test
    void j4ABlockThatDropsNothingDropsOneMappedItemAtItsCentre() {
        start(null);
        server.join();
        // GLASS has no natural drop in the stub, so the single item comes from the guarantee.
        assertEquals(List.of(one(expected().mapBlock(Material.GLASS))), server.breakBlock(Material.GLASS, List.of()));
        // The stub breaks blocks at (0, 64, 0), so the centre is that corner plus 0.5 on each
        // axis.
        assertEquals(new Location(0.5, 64.5, 0.5), server.world.dropped.get(0).getLocation());
    }

    @Test
    void noGuaranteedBlockDropInCreativeWithDropsOffOrWhenTurnedOff() {
        start(null);
        // join returns the new player, so the game mode is set on the one that breaks the block.
        server.join().setGameMode(GameMode.CREATIVE);
        assertEquals(List.of(), server.breakBlock(Material.GLASS, List.of()));
        server.online().setGameMode(GameMode.ADVENTURE);
        // An ADVENTURE player breaks the block but the event says to drop nothing; nothing may
        // then reach the world.
        BlockBreakEvent noDrops = new BlockBreakEvent(new Block(Material.GLASS, server.world, new Location(0, 0, 0)), server.online());
        noDrops.setDropItems(false);
        server.getPluginManager().callEvent(noDrops);
        assertEquals(List.of(), server.world.dropped);
        // Turns the block guarantee off, so a block with no natural drops now gives nothing.
        run("randomiser guaranteed blocks");
        assertEquals(List.of(), server.breakBlock(Material.GLASS, List.of()));
    }

    @Test
    void j5MobDropsAreMappedButWornGearStays() {
        start(null);
        ItemStack helmet = one(Material.IRON_HELMET);
        // The zombie's own drop is mapped while the helmet it wore is dropped as is, after it.
        assertEquals(List.of(one(expected().mapMob(EntityType.ZOMBIE)), helmet), server.kill(EntityType.ZOMBIE, helmet));
    }

    @Test
    void mobDropRules() {
        start(null);
        Randomizer r = expected();
        ItemStack flesh = one(Material.ROTTEN_FLESH);
        // One worn item shields one similar drop, not two.
        assertEquals(List.of(flesh, one(r.mapMob(EntityType.ZOMBIE))), server.kill(EntityType.ZOMBIE, flesh));
        // Players and armor stands keep all their drops, the worn item included.
        assertEquals(List.of(flesh), server.kill(EntityType.PLAYER, flesh));
        assertEquals(List.of(flesh), server.kill(EntityType.ARMOR_STAND, flesh));
        // A bat drops nothing, so its one item comes from the guarantee; with the guarantee off it
        // gives nothing.
        assertEquals(List.of(one(r.mapMob(EntityType.BAT))), server.kill(EntityType.BAT, null));
        run("randomiser guaranteed mobs");
        assertEquals(List.of(), server.kill(EntityType.BAT, null));
    }

    @Test
    void j6ChestLootIsMappedAndNullAndAirAreLeftOut() {
        start(null);
        // Arrays.asList is used because List.of rejects the null entry.
        List<ItemStack> loot = Arrays.asList(one(Material.BREAD), null, one(Material.AIR));
        assertEquals(List.of(one(expected().mapItem(Category.CHEST_LOOT, Material.BREAD))), server.loot(loot));
    }

    @Test
    void j7ACaughtItemIsMappedAndOtherStatesAreNot() {
        start(null);
        server.join();
        // A CAUGHT_FISH catch has its item replaced by the fishing mapping.
        assertEquals(one(expected().mapItem(Category.FISHING, Material.COD)), server.fish(Material.COD));
        Item bait = new Item(one(Material.COD), null);
        // The FISHING state is the cast, not a catch, so the item must stay COD.
        server.getPluginManager().callEvent(new PlayerFishEvent(bait, PlayerFishEvent.State.FISHING));
        assertEquals(one(Material.COD), bait.getItemStack());
    }

    @Test
    void j8CraftingRecipesAreMappedAndComeBackWhenTurnedOff() {
        start(null);
        // Only the result may change; the shape and ingredient map must match the original.
        ShapedRecipe was = (ShapedRecipe) before.get("crafting_table"), now = (ShapedRecipe) recipes().get("crafting_table");
        assertEquals(one(expected().mapFixed(Category.CRAFTING, Material.CRAFTING_TABLE)), now.getResult());
        assertArrayEquals(was.getShape(), now.getShape());
        assertEquals(was.getChoiceMap(), now.getChoiceMap());
        ShapelessRecipe o = (ShapelessRecipe) before.get("oak_planks"), n = (ShapelessRecipe) recipes().get("oak_planks");
        // Group, category and ingredients are compared as one list so a single assertion covers
        // all three.
        assertEquals(List.of(o.getGroup(), o.getCategory(), o.getChoiceList()), List.of(n.getGroup(), n.getCategory(), n.getChoiceList()));
        run("randomiser toggle crafting");
        // assertSame: turning the category off must put back the very recipe objects, not equal
        // copies.
        assertSame(was, recipes().get("crafting_table"));
        assertSame(o, recipes().get("oak_planks"));
    }

    @Test
    void j9SmeltingRecipesAreMappedAndComeBackWhenTurnedOff() {
        start(null);
        Randomizer r = expected();
        List<String> keys = List.of("glass", "iron_ingot", "cooked_beef", "cooked_cod");
        for (String key : keys) {
            CookingRecipe<?> was = (CookingRecipe<?>) before.get(key), now = (CookingRecipe<?>) recipes().get(key);
            // The recipe kind is kept: furnace, blasting, smoking and campfire recipes each stay
            // their own class.
            assertEquals(was.getClass(), now.getClass());
            // The new result is one of the item mapFixed gives for the original result type.
            assertEquals(one(r.mapFixed(Category.SMELTING, was.getResult().getType())), now.getResult());
            assertEquals(List.of(was.getInputChoice(), was.getExperience(), was.getCookingTime(), was.getGroup(), was.getCategory()),
                    List.of(now.getInputChoice(), now.getExperience(), now.getCookingTime(), now.getGroup(), now.getCategory()));
        }
        run("randomiser toggle smelting");
        for (String key : keys) assertSame(before.get(key), recipes().get(key));
    }

    @Test
    void j10WithAPlayerOnlineRecipesChangeFourATickAndAreSentOnceAtTheEnd() {
        // The player joins before start, so the plug-in has to spread the recipe changes over
        // ticks.
        server.join();
        start(only(Material.DIAMOND));
        // Nothing changes during start itself.
        assertEquals(0, changed());
        server.tick(1);
        // Four of the six stub recipes change on the first tick, and the recipe book is not sent
        // yet.
        assertEquals(4, changed());
        assertEquals(0, server.recipeUpdates);
        server.tick(3);
        // After four ticks all six have changed and exactly one update has been sent.
        assertEquals(before.size(), changed());
        assertEquals(1, server.recipeUpdates);
    }

    @Test
    void j11DisablePutsTheOriginalsBackAndCancelsPendingWork() {
        start(only(Material.DIAMOND));
        server.join();
        // With a player online the toggle queues work that disable has to cancel.
        run("randomiser toggle crafting");
        server.getPluginManager().disablePlugin(plugin);
        server.tick(3);
        // The three ticks after disable change nothing: every recipe is the original object again.
        assertEquals(0, changed());
        // Counted since start, two recipe-book updates are expected in all.
        assertEquals(2, server.recipeUpdates);
    }

    @Test
    void j12AfterAResourceReloadTheMappingIsAppliedAgain() {
        start(only(Material.DIAMOND));
        // The stub puts the server's own recipes back before firing the reload event, so the
        // plug-in has to replace them again.
        server.reloadResources();
        // With a one-item pool every result must be DIAMOND.
        assertTrue(recipes().values().stream().allMatch(r -> r.getResult().getType() == Material.DIAMOND));
    }

    @Test
    void j13StatusShowsTheSettingsAndASpoilerButton() {
        start(null);
        Randomizer r = expected();
        List<String> said = run("randomiser");
        // r.seed() and r.poolSize() give the values the first status line must show.
        assertEquals("[Randomiser] Seed: " + r.seed() + " | Mode: CONSISTENT | Pool: " + r.poolSize() + " Items", said.get(0));
        assertEquals("  fishing: ON", said.get(4));
        assertEquals("  block-drops-guaranteed: ON | mob-drops-guaranteed: ON", said.get(7));
        // The first component sent is the spoiler button, which opens page 1 of the block spoiler.
        assertEquals("/randomiser spoiler blocks 1", parts.get(0).getClickEvent().getValue());
        // A bare command and status give the same listing.
        assertEquals(said, run("randomiser status"));
    }

    @Test
    void j14SeedIsShownAndSetFromANumberTextZeroOrRandom() {
        start(null);
        assertEquals("[Randomiser] Seed: " + expected().seed() + " (change it: /randomiser seed <number|text|random>)",
                run("randomiser seed").get(0));
        // A numeric argument is stored as is.
        run("randomiser seed 42");
        assertEquals(42, config().getLong("seed", 0));
        assertTrue(run("randomiser").get(0).contains("Seed: 42 "));
        // Text, here two words joined by a space, is stored as its String.hashCode.
        run("randomiser seed hello world");
        assertEquals("hello world".hashCode(), config().getLong("seed", 0));
        // A seed of 0 is stored as 1.
        run("randomiser seed 0");
        assertEquals(1, config().getLong("seed", 0));
        run("randomiser seed random");
        // random stores a fresh seed, which must exceed 1.
        assertTrue(config().getLong("seed", 0) > 1);
    }

    @Test
    void j15ModeIsSetAndAnythingElseGivesTheUsage() {
        start(null);
        run("randomiser mode chaos");
        assertEquals("CHAOS", config().getString("mode", ""));
        assertTrue(run("randomiser").get(0).contains("Mode: CHAOS"));
        // Any other mode word gives only the usage line.
        assertEquals(List.of("/randomiser mode <consistent|chaos>"), run("randomiser mode fast"));
    }

    @Test
    void j16ToggleFlipsACategory() {
        start(null);
        server.join();
        // The category is matched regardless of case, and the reply uses the lower-case name.
        assertEquals(List.of("[Randomiser] fishing: OFF"), run("randomiser toggle FISHING"));
        assertFalse(config().getBoolean("categories.fishing", true));
        // With fishing off a catch comes back unchanged.
        assertEquals(one(Material.COD), server.fish(Material.COD));
        assertTrue(run("randomiser toggle weather").get(0).startsWith("/randomiser toggle <block-drops|"));
    }

    @Test
    void j17GuaranteedFlipsBlocksOrMobs() {
        start(null);
        assertEquals(List.of("[Randomiser] mob-drops-guaranteed: OFF"), run("randomiser guaranteed mobs"));
        assertFalse(config().getBoolean("mob-drops-guaranteed", true));
        run("randomiser guaranteed blocks");
        assertFalse(config().getBoolean("block-drops-guaranteed", true));
        // Without an argument only the usage line comes back.
        assertEquals(List.of("/randomiser guaranteed <blocks|mobs>"), run("randomiser guaranteed"));
    }

    @Test
    void j18SpoilerPagesAreClampedListTheMappingAndAreRefusedInChaos() {
        start(null);
        Randomizer r = expected();
        // The stub has 13 non-air blocks, WATER to BARRIER, so pages = (13 + 9) / 10 = 2.
        int blocks = r.blockSpoiler().size(), pages = (blocks + 9) / 10;
        // Page 99 is clamped to the last page.
        List<String> page = run("randomiser spoiler blocks 99");
        assertEquals("======== Spoiler log, blocks " + pages + " / " + pages + " ========", page.get(0));
        // The last page holds 13 - 10 = 3 entries plus the header and footer lines: 5 lines.
        assertEquals(blocks - (pages - 1) * 10 + 2, page.size());
        assertEquals("[< Prev] [Next >]   [Blocks] [Mobs]", page.get(page.size() - 1));
        // The seventh component from the end is expected to be the Prev button, pointing to page
        // 1.
        assertEquals("/randomiser spoiler blocks " + (pages - 1), parts.get(parts.size() - 7).getClickEvent().getValue());
        // The first entry after the header shows ZOMBIE's translated name, an arrow and the
        // translated name of its mapped item.
        assertEquals(new TranslatableComponent(Chat.entityKey(EntityType.ZOMBIE)).toPlainText() + "  ->  "
                + new TranslatableComponent(Chat.itemKey(r.mapMob(EntityType.ZOMBIE))).toPlainText(), run("randomiser spoiler mobs").get(1));
        run("randomiser mode chaos");
        // In CHAOS mode spoiler gives only this refusal.
        assertEquals(List.of("[Randomiser] Chaos mode rolls every drop again, there is nothing to spoil."), run("randomiser spoiler"));
    }

    @Test
    void j19ReloadRereadsConfig() {
        start(null);
        // config.yml is changed on disk; the plug-in sees the change only after reload.
        edit(c -> c.set("mode", "chaos"));
        assertEquals(List.of("[Randomiser] Config reloaded."), run("randomiser reload"));
        assertTrue(run("randomiser").get(0).contains("Mode: CHAOS"));
    }

    @Test
    void j20SupportGivesTheLink() {
        start(null);
        assertEquals(List.of("[Randomiser] Found a bug or have a question? " + SolreRioPlugin.SUPPORT), run("randomiser support"));
    }

    @Test
    void j21UnknownSubcommandsGiveTheUsageAndFailuresAreReported() {
        start(null);
        assertTrue(run("randomiser dance").get(0).startsWith("/randomiser [status|seed"));
        // Blacklisting everything makes the next reload fail with an empty pool.
        edit(c -> c.set("blacklist", Arrays.stream(Material.values()).map(Enum::name).toList()));
        assertEquals(List.of("[Randomiser] Internal error, see the console. Please report it: " + SolreRioPlugin.SUPPORT),
                run("randomiser reload"));
        // The failure is also logged at SEVERE, naming the subcommand.
        assertTrue(logged(Level.SEVERE, "Error in /randomiser reload"));
    }

    @Test
    void j22TabCompletesWhatIsTyped() {
        start(null);
        // An empty last word lists all subcommands, in this order.
        assertEquals(List.of("status", "seed", "mode", "toggle", "guaranteed", "reload", "support", "spoiler"),
                server.tabComplete(sender, "randomiser "));
        // The typed prefix filters the candidates: c gives chest-loot and crafting.
        assertEquals(List.of("chest-loot", "crafting"), server.tabComplete(sender, "randomiser toggle c"));
        // Matching ignores case: CH completes to chaos.
        assertEquals(List.of("chaos"), server.tabComplete(sender, "randomiser mode CH"));
        assertEquals(List.of("mobs"), server.tabComplete(sender, "randomiser spoiler m"));
        // After seed only random is offered.
        assertEquals(List.of("random"), server.tabComplete(sender, "randomiser seed "));
    }
}
