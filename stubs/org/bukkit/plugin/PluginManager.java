// Stand-in for the Minecraft server API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Class<? extends Event> type, EventPriority priority, Listener listener,
                           EventExecutor executor, Plugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            // ignoreCancelled is never read here, and only public methods are found. Bukkit also
            // registers non-public handler methods and checks their parameter list.
            if (h != null) registerEvent(m.getParameterTypes()[0].asSubclass(Event.class), listener, h.priority(),
                    (l, e) -> m.invoke(l, e), plugin);
        }
    }

    public void registerEvent(Class<? extends Event> type, Listener listener, EventPriority priority,
                              EventExecutor executor, Plugin plugin) {
        handlers.add(new Handler(type, priority, listener, executor, plugin));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler h : List.copyOf(handlers)) {
            if (!h.type.isInstance(event) || !h.plugin.isEnabled()) continue;
            try { h.executor.execute(h.listener, event); }
            catch (Exception ex) {
                // A failing handler is logged and the server goes on, as a real one does.
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(),
                        ex instanceof InvocationTargetException i ? i.getCause() : ex);
            }
        }
    }

    /**
     * Only listeners and tasks are dropped here, while Bukkit also fires a disable event and
     * unregisters services.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.removeIf(h -> h.plugin == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
    }
}
