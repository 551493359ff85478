/* Stand-in (stubs/) for Bukkit's game rules: the two the plug-in sets. */
package org.bukkit;

public class GameRule<T> {
    public static final GameRule<Boolean> DO_FIRE_TICK = new GameRule<Boolean>();
    public static final GameRule<Boolean> NATURAL_REGENERATION = new GameRule<Boolean>();
}
