// Stand-in of Bukkit's ChatColor (see README): the colours the plugin uses.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), RED('c'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
