/* Stand-in (stubs/) for a player respawning. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

    public PlayerRespawnEvent(Player pl) {
        super(pl);
    }
}
