/* Stand-in (stubs/) for a player completing an advancement. */
package org.bukkit.event.player;

import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;

public class PlayerAdvancementDoneEvent extends PlayerEvent {
    private Advancement adv; // The advancement completed

    public PlayerAdvancementDoneEvent(Player pl, Advancement adv) {
        super(pl);
        this.adv = adv;
    }

    /**
    *  getAdvancement() gives the advancement completed
    */
    public Advancement getAdvancement() {
        return adv;
    }
}
