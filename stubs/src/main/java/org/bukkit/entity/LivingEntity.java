/* Stand-in (stubs/) for a living entity: who killed it. */
package org.bukkit.entity;

public class LivingEntity {
    public Player killer; // Who dealt the last blow

    /**
    *  getKiller() gives the player who killed it
    */
    public Player getKiller() {
        return killer;
    }
}
