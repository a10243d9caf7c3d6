// Stand-in for the Minecraft server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(plugin, task, delay, period);
        tasks.add(t);
        return t;
    }

    /**
     * Tasks advance only when this is called, while a real server ticks its scheduler itself.
     */
    public void tick() {
        tasks.removeIf(t -> t.cancelled);
        for (BukkitTask t : List.copyOf(tasks)) t.tick();
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask t : tasks) if (t.plugin == plugin) t.cancel();
    }
}
