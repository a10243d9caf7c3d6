// Stand-in for the Minecraft server API.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
