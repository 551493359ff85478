/* Stand-in (stubs/) for a player: op, game mode, max health, health and advancement progress. */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
    private String name; // Player name
    public boolean op = false; // Operator
    public GameMode mode = GameMode.SURVIVAL; // Game mode
    public double health = 20; // Current health
    private AttributeInstance maxHealth = new AttributeInstance(); // GENERIC_MAX_HEALTH
    private Map<String, Set<String>> progress = new HashMap<String, Set<String>>(); // Awarded criteria by advancement key

    public Player(String name) {
        this.name = name;
    }

    /**
    *  isOp() checks if the player is an operator
    */
    public boolean isOp() {
        return op;
    }

    /**
    *  getGameMode() gives the game mode
    */
    public GameMode getGameMode() {
        return mode;
    }

    /**
    *  getAttribute() gives the max health attribute
    */
    public AttributeInstance getAttribute(Attribute a) {
        return maxHealth;
    }

    /**
    *  setHealth() sets the current health
    */
    public void setHealth(double health) {
        this.health = health;
    }

    /**
    *  getAdvancementProgress() gives the player's progress on an advancement
    */
    public AdvancementProgress getAdvancementProgress(Advancement a) {
        return new AdvancementProgress(this, a, progress.computeIfAbsent(a.getKey(), k -> new HashSet<String>()));
    }

    /**
    *  sendMessage() prints the message behind the player's name
    */
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + name + "] " + message);
    }

    /**
    *  toString() gives the player's name
    */
    @Override
    public String toString() {
        return name;
    }
}
