// Stand-in of Bukkit's Player (see README): a player at a console, told things on out.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final List<String> permissions;
    private final PlayerInventory inventory;

    public Player(String name, PrintStream out, String... permissions) {
        this.name = name;
        this.out = out;
        this.permissions = Arrays.asList(permissions);
        this.inventory = new PlayerInventory(out);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only exact names passed in count; Bukkit also grants permissions through defaults and
        // operator status.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
