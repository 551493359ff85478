/* Stand-in (stubs/) for the death of a living entity. */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
    private LivingEntity entity; // Who died

    public EntityDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    /**
    *  getEntity() gives who died
    */
    public LivingEntity getEntity() {
        return entity;
    }
}
