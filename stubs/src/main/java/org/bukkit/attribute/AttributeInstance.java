/* Stand-in (stubs/) for a player's attribute value. */
package org.bukkit.attribute;

public class AttributeInstance {
    private double base = 20; // Base value, 20 for max health

    /**
    *  getBaseValue() reads the base value
    */
    public double getBaseValue() {
        return base;
    }

    /**
    *  setBaseValue() sets the base value
    */
    public void setBaseValue(double base) {
        this.base = base;
    }
}
