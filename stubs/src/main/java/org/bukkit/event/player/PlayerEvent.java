/* Stand-in (stubs/) for an event that happens to a player. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    private Player pl; // Who it happened to

    public PlayerEvent(Player pl) {
        this.pl = pl;
    }

    /**
    *  getPlayer() gives who it happened to
    */
    public Player getPlayer() {
        return pl;
    }
}
