/* Stand-in (stubs/) for a plug-in: its data folder, config, resources and commands. */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class Plugin {
    public File dataFolder; // plugins/<name>/, set by the server
    private FileConfiguration config; // config.yml over the jar's defaults

    /**
    *  onEnable() is called once the plug-in is loaded
    */
    public void onEnable() {
    }

    /**
    *  getServer() gives the running server
    */
    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
    *  getDataFolder() gives plugins/<name>/
    */
    public File getDataFolder() {
        return dataFolder;
    }

    /**
    *  getCommand() gives a command that plugin.yml declares
    */
    public Command getCommand(String name) {
        return getServer().commands.get(name);
    }

    /**
    *  getConfig() reads config.yml once
    */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(getClass().getClassLoader().getResourceAsStream("config.yml"), new File(dataFolder, "config.yml"));
        }
        return config;
    }

    /**
    *  saveDefaultConfig() saves the jar's config.yml unless there is one
    */
    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /**
    *  saveConfig() writes config.yml
    */
    public void saveConfig() {
        getConfig().save(new File(dataFolder, "config.yml"));
    }

    /**
    *  saveResource() copies a jar resource into the data folder
    */
    public void saveResource(String name, boolean replace) {
        File file = new File(dataFolder, name);
        if (file.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            file.getParentFile().mkdirs();
            file.delete();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
