// Stand-in for the Minecraft server API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class PlayerFishEvent extends Event {
    /**
     * Only three of Bukkit's fishing states exist here.
     */
    public enum State { FISHING, CAUGHT_FISH, CAUGHT_ENTITY }

    private final Entity caught;
    private final State state;

    public PlayerFishEvent(Entity caught, State state) {
        this.caught = caught;
        this.state = state;
    }

    public Entity getCaught() { return caught; }

    public State getState() { return state; }
}
