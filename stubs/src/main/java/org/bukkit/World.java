/* Stand-in (stubs/) for a world of the server: its folder and its game-rule values. */
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Bukkit's World is an interface; here it is a class built from its folder.
 */
public class World {
    private File folder; // World folder, named like the world
    private Map<GameRule<?>, Object> rules = new HashMap<GameRule<?>, Object>(); // Game-rule values

    public World(File folder) {
        this.folder = folder;
        rules.put(GameRule.DO_FIRE_TICK, true);
        rules.put(GameRule.NATURAL_REGENERATION, true);
    }

    /**
    *  setGameRule() keeps a game-rule value
    */
    public <T> void setGameRule(GameRule<T> rule, T value) {
        rules.put(rule, value);
    }

    /**
    *  getGameRuleValue() reads a game-rule value
    */
    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) rules.get(rule);
    }

    /**
    *  getWorldFolder() gives the world's folder
    */
    public File getWorldFolder() {
        return folder;
    }

    /**
    *  toString() gives the world's name
    */
    @Override
    public String toString() {
        return folder.getName();
    }
}
