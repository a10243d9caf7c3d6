// Stand-in for the Minecraft server API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory();
    /**
     * Every player starts in survival here, while a real player's mode comes from the server.
     */
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player() { super(EntityType.PLAYER); }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { gameMode = mode; }

    public PlayerInventory getInventory() { return inventory; }
}
