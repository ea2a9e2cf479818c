// Stand-in of Bukkit 1.12's Material (see README): common items under their legacy ids.
package org.bukkit;

public enum Material {
    STONE(1), DIRT(3), COBBLESTONE(4), WOOD(5), WOOL(35), TORCH(50), DIAMOND(264), DIAMOND_SWORD(276), BREAD(297);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
