// Stand-in for the Bukkit API's Material (a real Bukkit server supplies it): a handful of block names.
package org.bukkit;

public enum Material {
	STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, WOOL, GOLD_BLOCK;

	/**
	 * @return The material of exactly this name, or null for an unknown name.
	 */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
