/* Stand-in (stubs/) for a player logging in. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

    public PlayerLoginEvent(Player pl) {
        super(pl);
    }
}
