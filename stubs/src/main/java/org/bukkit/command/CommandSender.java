// Stand-in of Bukkit's CommandSender (see README).
package org.bukkit.command;

public interface CommandSender {
    String getName();

    boolean hasPermission(String name);

    void sendMessage(String message);
}
