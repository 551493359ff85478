/*
 * Copies the bundled default config into the plugin folder when it is absent and writes back any
 * default keys missing from the saved file, so later reads find every option.
 */
package plugin.kaley.heartschallenge;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class Config {
    
    private Plugin plugin;

    public Config(Plugin plugin) {
        this.plugin = plugin;
    }

    public void initConfig() {
        FileConfiguration config = plugin.getConfig();
        plugin.saveDefaultConfig();
        config.options().copyDefaults(true);
        plugin.saveConfig();
    }

}
