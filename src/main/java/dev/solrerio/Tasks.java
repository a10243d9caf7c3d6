package dev.solrerio;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class Tasks {

    private Tasks() {}

    interface Handle {
        void cancel();
    }

    /** Runs the task on the server thread every period ticks, first after delay ticks. */
    static Handle repeat(Plugin plugin, Runnable task, long delay, long period) {
        return Bukkit.getScheduler().runTaskTimer(plugin, task, delay, period)::cancel;
    }
}
