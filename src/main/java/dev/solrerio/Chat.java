/*
 * Static helpers build colored BungeeCord chat components and send them through the Spigot API:
 * plain text, buttons that run a command when clicked, and translatable components. The key
 * helpers turn Material and EntityType values into Minecraft translation keys, so the client shows
 * the name in its own language.
 */
package dev.solrerio;

import java.util.Locale;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;

final class Chat {

    private Chat() {}

    static TextComponent text(String text, ChatColor color) {
        TextComponent c = new TextComponent(text);
        c.setColor(color);
        return c;
    }

    static TextComponent button(String text, ChatColor color, String command, String hover) {
        TextComponent c = text(text, color);
        c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        // A null hover leaves the button without a tooltip.
        if (hover != null) {
            c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new BaseComponent[] {new TextComponent(hover)}));
        }
        return c;
    }

    static TranslatableComponent translatable(String key, ChatColor color) {
        TranslatableComponent c = new TranslatableComponent(key);
        c.setColor(color);
        return c;
    }

    static String blockKey(Material m) {
        return "block.minecraft." + m.name().toLowerCase(Locale.ROOT);
    }

    static String itemKey(Material m) {
        // A Material that is a block gets the block prefix, and any other gets the item prefix,
        // e.g. DIAMOND_SWORD gives "item.minecraft.diamond_sword".
        return (m.isBlock() ? "block.minecraft." : "item.minecraft.")
                + m.name().toLowerCase(Locale.ROOT);
    }

    static String entityKey(EntityType t) {
        // Uses the path of the namespaced key rather than the enum name.
        return "entity.minecraft." + t.getKey().getKey();
    }

    static void send(CommandSender to, BaseComponent... parts) {
        // All parts go out as a single chat message.
        to.spigot().sendMessage(parts);
    }
}
