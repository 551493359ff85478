/* Stand-in (stubs/) for Bukkit's static access to the running server; not the real Bukkit API. */
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server; // The running stand-in server

    /**
    *  getServer() returns the running server
    */
    public static Server getServer() {
        return server;
    }

    /**
    *  getPlayer() finds an online player by name
    */
    public static Player getPlayer(String name) {
        return server.players.get(name);
    }

    /**
    *  getWorlds() lists the worlds, the overworld first
    */
    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    /**
    *  reloadData() loads the advancements again
    */
    public static void reloadData() {
        server.reloadData();
    }

    /**
    *  getLogger() returns the server log
    */
    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }
}
