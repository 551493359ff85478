/* Stand-in (stubs/) for a class with event methods. */
package org.bukkit.event;

public interface Listener {
}
