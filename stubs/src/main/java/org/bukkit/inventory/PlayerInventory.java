// Stand-in of Bukkit's PlayerInventory (see README): shows on out what reaches it.
package org.bukkit.inventory;

import java.io.PrintStream;

public class PlayerInventory {
    private final PrintStream out;

    public PlayerInventory(PrintStream out) {
        this.out = out;
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            out.println("Received " + item);
        }
    }
}
