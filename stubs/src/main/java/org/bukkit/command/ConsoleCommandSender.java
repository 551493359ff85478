/* Stand-in (stubs/) for the server console: what it is sent is printed. */
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    /**
    *  sendMessage() prints the message
    */
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println(message);
    }
}
