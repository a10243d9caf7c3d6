// Stand-in for the Minecraft server API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    final Plugin plugin;
    private final Runnable task;
    private final long period;
    private long wait;
    boolean cancelled;

    BukkitTask(Plugin plugin, Runnable task, long delay, long period) {
        this.plugin = plugin;
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    void tick() {
        if (cancelled || --wait > 0) return;
        wait = period;
        task.run();
    }

    public void cancel() { cancelled = true; }
}
