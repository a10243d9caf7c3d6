// Stand-in server console for running the plug-in here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Console {

    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        // Server is built here from a folder, unlike Bukkit, where Server is an interface the
        // server software implements.
        Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"));
        JavaPlugin plugin = server.load();
        // CommandSender is instantiated here with a line printer, unlike Bukkit, where it is an
        // interface.
        CommandSender console = new CommandSender(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try { run(server, console, line); }
            catch (ArrayIndexOutOfBoundsException ex) { System.out.println("Missing a word: " + line); }
            catch (IllegalArgumentException | IllegalStateException ex) { System.out.println(ex.getMessage()); }
        }
        server.getPluginManager().disablePlugin(plugin);
    }

    private static void run(Server server, CommandSender console, String line) {
        String[] w = line.trim().split(" +");
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "" -> {}
            case "tab" -> System.out.println(server.tabComplete(console, line.stripLeading().substring(w[0].length()).stripLeading()));
            case "join" -> server.join();
            case "quit" -> server.quit();
            case "gamemode" -> server.online().setGameMode(GameMode.valueOf(w[1].toUpperCase(Locale.ROOT)));
            case "break" -> print(server.breakBlock(material(w[1]), stacks(w, 2)));
            case "kill" -> print(server.kill(EntityType.valueOf(w[1].toUpperCase(Locale.ROOT)), w.length > 2 ? stacks(w, 2).get(0) : null));
            case "loot" -> print(server.loot(stacks(w, 1)));
            case "fish" -> print(List.of(server.fish(w.length > 1 ? material(w[1]) : Material.COD)));
            case "recipes" -> Bukkit.recipeIterator().forEachRemaining(r -> System.out.println(((Keyed) r).getKey() + " -> " + r.getResult()));
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "minecraft:reload" -> server.reloadResources();
            default -> { if (!server.dispatch(console, line)) System.out.println("Unknown command: " + w[0]); }
        }
    }

    private static Material material(String name) { return Material.valueOf(name.toUpperCase(Locale.ROOT)); }

    // Words such as DIAMOND or DIAMOND:3, from index 'from' on.
    private static List<ItemStack> stacks(String[] w, int from) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = from; i < w.length; i++) {
            String[] part = w[i].split(":");
            out.add(new ItemStack(material(part[0]), part.length > 1 ? Integer.parseInt(part[1]) : 1));
        }
        return out;
    }

    private static void print(List<ItemStack> items) { System.out.println(items.isEmpty() ? "nothing" : items); }
}
