// Stand-in of Bukkit 1.12's ItemStack (see README): material, amount and data value.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short damage;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
        this.damage = damage;
    }

    @Override
    public String toString() {
        // Bukkit's ItemStack prints ItemStack{TYPE x amount} instead.
        return amount + " " + type + ":" + damage;
    }
}
