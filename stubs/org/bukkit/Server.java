// Stand-in for the Minecraft server API: one server with one world, one player slot and one plug-in.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.papermc.paper.event.server.ServerResourcesReloadedEvent;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice.MaterialChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this stub is a class that also drives events for tests, and
 * each new instance becomes Bukkit's server, replacing any earlier one.
 */
public class Server {
    private static final Location BLOCK_AT = new Location(0, 64, 0);

    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    public final World world = new World();
    public int recipeUpdates;
    private final File folder;
    private JavaPlugin plugin;
    private Set<String> commands;
    Player player;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
        resetRecipes();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    // Loads the plug-in that plugin.yml names, from the classpath, and enables it.
    @SuppressWarnings("unchecked")
    public JavaPlugin load() {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        commands = ((Map<String, Object>) yml.get("commands")).keySet();
        try { plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance(); }
        catch (ReflectiveOperationException ex) { throw new IllegalStateException("Cannot load " + name, ex); }
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.setEnabled(true);
        return plugin;
    }

    // False when the line names no command of an enabled plug-in.
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        // Only commands of the one loaded plug-in run here, with no alias lookup or permission
        // check, unlike Bukkit's dispatchCommand.
        return isCommand(words[0]) && plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // A line ending in a space completes an empty last word.
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return isCommand(words[0]) ? plugin.onTabComplete(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)) : List.of();
    }

    private boolean isCommand(String label) { return plugin.isEnabled() && commands.contains(label.toLowerCase(Locale.ROOT)); }

    public void tick(int n) {
        for (int i = 0; i < n; i++) scheduler.tick();
    }

    public Player join() { return player = new Player(); }

    public void quit() { player = null; }

    public Player online() {
        if (player == null) throw new IllegalStateException("Nobody is online.");
        return player;
    }

    // The online player breaks a block (a chest holding contents); gives every item that ends up on the ground.
    public List<ItemStack> breakBlock(Material type, List<ItemStack> contents) {
        Player p = online();
        BlockState state = type == Material.CHEST ? new Container(type, new Inventory(contents.toArray(new ItemStack[0]))) : new BlockState(type);
        Block block = new Block(type, world, BLOCK_AT);
        BlockBreakEvent breaking = new BlockBreakEvent(block, p);
        int before = world.dropped.size();
        pluginManager.callEvent(breaking);
        List<Item> items = new ArrayList<>();
        if (breaking.isDropItems()) {
            for (ItemStack s : block.getDrops(p.getInventory().getItemInMainHand(), p)) items.add(new Item(s, BLOCK_AT));
            if (state instanceof Container c) for (ItemStack s : c.getInventory().getContents()) items.add(new Item(s, BLOCK_AT));
            pluginManager.callEvent(new BlockDropItemEvent(state, items));
        }
        items.addAll(world.dropped.subList(before, world.dropped.size()));
        return items.stream().map(Item::getItemStack).toList();
    }

    // A mob dies, wearing the given item on its head; gives its final drops.
    public List<ItemStack> kill(EntityType type, ItemStack worn) {
        if (!type.isAlive()) throw new IllegalArgumentException(type + " is not a mob.");
        LivingEntity mob = type == EntityType.PLAYER ? new Player() : type == EntityType.ARMOR_STAND ? new ArmorStand() : new LivingEntity(type);
        List<ItemStack> drops = new ArrayList<>();
        for (Material m : type.drops()) drops.add(one(m));
        if (worn != null) {
            mob.getEquipment().setItem(EquipmentSlot.HEAD, worn);
            drops.add(worn);
        }
        pluginManager.callEvent(new EntityDeathEvent(mob, drops));
        return drops;
    }

    public List<ItemStack> loot(List<ItemStack> loot) {
        LootGenerateEvent event = new LootGenerateEvent(loot);
        pluginManager.callEvent(event);
        return event.getLoot();
    }

    public ItemStack fish(Material catchType) {
        online();
        Item caught = new Item(one(catchType), BLOCK_AT);
        // The stub event carries only the caught item and the state; Bukkit's PlayerFishEvent also
        // carries the player and the hook.
        pluginManager.callEvent(new PlayerFishEvent(caught, PlayerFishEvent.State.CAUGHT_FISH));
        return caught.getItemStack();
    }

    // Like /minecraft:reload: the server's own recipes come back, then plug-ins are told.
    public void reloadResources() {
        resetRecipes();
        pluginManager.callEvent(new ServerResourcesReloadedEvent());
    }

    private void resetRecipes() {
        recipes.clear();
        // Only six recipes are created here, far fewer than the server's own set, and each uses
        // MaterialChoice ingredients.
        ShapelessRecipe planks = new ShapelessRecipe(key("oak_planks"), new ItemStack(Material.OAK_PLANKS, 4))
                .addIngredient(new MaterialChoice(Material.OAK_LOG));
        planks.setGroup("planks");
        planks.setCategory("BUILDING");
        FurnaceRecipe glass = new FurnaceRecipe(key("glass"), one(Material.GLASS), new MaterialChoice(Material.SAND), 0.1f, 200);
        glass.setCategory("BLOCKS");
        for (Recipe r : List.of(planks, new ShapedRecipe(key("crafting_table"), one(Material.CRAFTING_TABLE))
                        .shape("##", "##").setIngredient('#', new MaterialChoice(Material.OAK_PLANKS)), glass,
                new BlastingRecipe(key("iron_ingot"), one(Material.IRON_INGOT), new MaterialChoice(Material.RAW_IRON), 0.7f, 100),
                new SmokingRecipe(key("cooked_beef"), one(Material.COOKED_BEEF), new MaterialChoice(Material.BEEF), 0.35f, 100),
                new CampfireRecipe(key("cooked_cod"), one(Material.COOKED_COD), new MaterialChoice(Material.COD), 0.35f, 600)))
            recipes.put(((Keyed) r).getKey(), r);
    }

    private static NamespacedKey key(String name) { return NamespacedKey.minecraft(name); }

    private static ItemStack one(Material type) { return new ItemStack(type, 1); }
}
