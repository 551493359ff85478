/* Stand-in (stubs/) for the ender dragon. */
package org.bukkit.entity;

public class EnderDragon extends LivingEntity {
}
