// Stand-in for the Minecraft server API.
package org.bukkit.command;

import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;

public class CommandSender {
    private final Consumer<String> out;

    public CommandSender(Consumer<String> out) { this.out = out; }

    /**
     * Colour codes are stripped before the text is printed, while Bukkit passes them on to the
     * sender.
     */
    public void sendMessage(String message) { out.accept(ChatColor.stripColor(message)); }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(BaseComponent... parts) { CommandSender.this.sendMessage(BaseComponent.toPlainText(parts)); }
    }
}
