/*
 * Six loot and recipe categories, each tied to a lowercase hyphenated key; byKey resolves user
 * input case-insensitively and returns empty when no key matches.
 */
package dev.solrerio;

import java.util.Locale;
import java.util.Optional;

public enum Category {
    BLOCK_DROPS("block-drops"),
    MOB_DROPS("mob-drops"),
    CHEST_LOOT("chest-loot"),
    FISHING("fishing"),
    CRAFTING("crafting"),
    SMELTING("smelting");

    public final String key;

    Category(String key) {
        this.key = key;
    }

    public static Optional<Category> byKey(String input) {
        // Locale.ROOT keeps lowercasing independent of the server locale, so "Mob-Drops" becomes
        // "mob-drops" everywhere.
        String needle = input.toLowerCase(Locale.ROOT);
        for (Category c : values()) {
            if (c.key.equals(needle)) {
                return Optional.of(c);
            }
        }
        return Optional.empty();
    }
}
