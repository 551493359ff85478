/* Stand-in (stubs/) for an advancement the server loaded: its key and criteria. */
package org.bukkit.advancement;

import java.util.List;

/**
 * getKey() gives a String here; Bukkit's gives a NamespacedKey.
 */
public class Advancement {
    private String key; // namespace:path
    List<String> criteria; // Criteria names, all needed to be done

    public Advancement(String key, List<String> criteria) {
        this.key = key;
        this.criteria = criteria;
    }

    /**
    *  getKey() gives namespace:path
    */
    public String getKey() {
        return key;
    }
}
