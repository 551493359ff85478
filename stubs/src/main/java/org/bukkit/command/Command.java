/* Stand-in (stubs/) for a command that plugin.yml declares. */
package org.bukkit.command;

/**
 * In Bukkit, setExecutor belongs to PluginCommand, not Command.
 */
public class Command {
    public String usage; // Usage line from plugin.yml
    public TabExecutor executor; // Set by the plug-in

    public Command(String usage) {
        this.usage = usage;
    }

    /**
    *  setExecutor() sets what runs and completes the command
    */
    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }
}
