/* Stand-in (stubs/) for Bukkit's attributes: the one the plug-in reads. */
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
