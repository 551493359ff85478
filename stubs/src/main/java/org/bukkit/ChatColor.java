/* Stand-in (stubs/) for Bukkit's chat colours: each prints as the game's § code. */
package org.bukkit;

public enum ChatColor {
    /**
     * Only DARK_RED here; Bukkit's ChatColor has every colour and format.
     */
    DARK_RED('4');

    private char code; // Colour code after the §

    ChatColor(char code) {
        this.code = code;
    }

    /**
    *  toString() gives the § code
    */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
