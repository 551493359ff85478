/* Stand-in (stubs/) for the end of the server's start. */
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
