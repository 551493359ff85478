/* Stand-in (stubs/) for a server event. */
package org.bukkit.event;

public abstract class Event {
}
