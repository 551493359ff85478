/* Stand-in (stubs/) for the death of a player. */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {

    public PlayerDeathEvent(Player pl) {
        super(pl);
    }

    /**
    *  getEntity() gives the player who died
    */
    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
